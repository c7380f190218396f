/*
 * ViewModel whose constructor creates a local MutableLiveData and sets a fixed notice string on
 * it.
 */
package app.chart;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class NotificationsFragment2 extends ViewModel {

    public NotificationsFragment2() {
        // 创建数据对象并设置提示文本
        MutableLiveData<String> lb= new MutableLiveData<>();
        lb.setValue("This is notifications fragment");
    }
}
