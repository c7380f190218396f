package com.zenrefen.tomatotimetracker.ui;

/** Базовый класс сущности по времени */
public class TimedBase {
    /**
     * Set once at construction, from the device clock in epoch milliseconds.
     */
    protected long clientTime = System.currentTimeMillis();
}
