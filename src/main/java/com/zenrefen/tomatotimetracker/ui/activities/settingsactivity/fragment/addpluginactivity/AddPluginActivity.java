/*
 * Hosts one of four add-plugin screens below a toolbar with an up button, chosen by the integer
 * "type" extra of the launching intent. The window is set up through ImmersiveLayoutHelper first.
 * The main layout's padding is then adjusted for the status bar before the toolbar and the
 * fragment are installed.
 */
package com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.fragment.addpluginactivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.helpers.ImmersiveLayoutHelper;
import app.plugin.ui.AddAppPluginFragment;
import app.plugin.ui.AddMapPluginFragment;
import app.plugin.ui.AddSleepPluginFragment;
import app.plugin.ui.AddTimePluginFragment;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.PermissionRequestActivity;

public class AddPluginActivity extends PermissionRequestActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_add_pugin);
        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();
        
        // 配置状态栏内边距
        View mainLayout = findViewById(R.id.layout_main);
        // The top padding equals the status bar height only when the returned config reports a
        // status bar inset, and is 0 otherwise. The bottom padding is always 0, while the left and
        // right padding are kept from the layout.
        mainLayout.setPadding(mainLayout.getPaddingLeft(), 
                             config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0, 
                             mainLayout.getPaddingRight(), 
                             0); // 去掉底部导航栏内边距
        
        Toolbar toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Values 0 to 3 select the time, location, app and sleep plugin screens. A missing
                // extra gives -1, and that or any other value leaves the fragment null, so only
                // the toolbar is shown and no title is set here.
                int type=this.getIntent().getIntExtra("type",-1);
                
        Fragment fragment=null;
        if (type==0){
            getSupportActionBar().setTitle("添加时间插件");
            fragment=new AddTimePluginFragment();
        }else if (type==1){
            getSupportActionBar().setTitle("添加地理插件");
            fragment=new AddMapPluginFragment();
        }else if (type==2){
            getSupportActionBar().setTitle("添加应用插件");
            fragment=new AddAppPluginFragment();
        }else if (type==3){
            getSupportActionBar().setTitle("添加睡觉插件");
            fragment=new AddSleepPluginFragment();
        }
        if (fragment!=null){
            FragmentManager fm= getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // replace removes any fragment already in layout_fragment before adding the new one.
            transaction.replace(R.id.layout_fragment,fragment);
            transaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other items go to the default handling.
        if (item.getItemId() ==  android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
