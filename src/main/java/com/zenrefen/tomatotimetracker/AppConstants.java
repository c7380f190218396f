/*
 * Final class declaring no fields or methods, so it carries no values.
 */
package com.zenrefen.tomatotimetracker;

public final class AppConstants {
}
