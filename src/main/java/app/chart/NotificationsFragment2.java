package app.chart;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.s_2;

public final class NotificationsFragment2 extends f0_2 {

    public NotificationsFragment2() {
        // 创建数据对象并设置提示文本
        s_2<String> lb= new s_2<>();
        lb.h("This is notifications fragment");
    }
}
