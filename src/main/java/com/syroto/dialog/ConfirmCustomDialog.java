/*
 * Builds a purchase confirmation dialog for a paid app. A Builder collects the app details, a
 * monthly-package description and two click listeners. create() then inflates the confirm_box_new
 * layout, fills its text views and icon, and wires the buy and package-buy buttons. Values must be
 * set before create(), because create() copies them into the views once and attaches only the
 * button listeners that are non-null at that moment. The dialog built there is kept in the builder
 * and passed to each listener as its DialogInterface.
 */
package com.syroto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syroto.mancare.R;
import com.syroto.utils.RemoteImageHelper;

/**
 *    收费APK的确认弹出框
 *
 */
public class ConfirmCustomDialog extends Dialog {
    public ConfirmCustomDialog(Context context)
    {
    	
        super(context);
    }

    /**
     * create() uses this constructor with R.style.ConfirmDialog, so the dialog takes its look from
     * that theme.
     */
    public ConfirmCustomDialog(Context context, int theme)
    {
        super(context, theme);
    }

    /**
     * Fluent builder: each setter returns this, so calls can be chained before create().
     */
    public static class Builder
    {
        /**
         * Text fields start as empty strings, so any value that is not set shows as blank text
         * rather than failing on null.
         */
        private String appName = "";
        private String appIcon = "";
        private String appType = "";
        private String appPrice = "";
        private String appDesc = "";
        private String packageDesc = "";
        private String packagePrice = "";
        private Context context;
        private View contentView;
        RemoteImageHelper imageHelper = new RemoteImageHelper();
        DialogInterface.OnClickListener positiveButtonClickListener;
        DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Null until create() runs, and replaced by a new dialog each time create() is called
         * again.
         */
        ConfirmCustomDialog dialog;
        /**
         * Both panels are looked up in create() and then toggled by the buy button's focus
         * listener.
         */
        LinearLayout ll_app_desc;
        LinearLayout ll_pkg_desc;
        
        public Builder(Context context)
        {
            this.context = context;
        }

        /**
         * 设置应用信息
         */
        public Builder setAppInfo(String appName, String appIcon, String appType, String appPrice, String appDesc)
        {
            this.appName = appName;
            this.appIcon = appIcon;
            // The category is stored with its label already in front, so passing "Game" displays
            // "类别: Game".
            this.appType = "类别: " + appType;
            this.appPrice = appPrice;
            this.appDesc = appDesc;
            return this;
        }
        
        /**
         * 设置包月信息
         */
        public Builder setPackageInfo(String packageDesc, String price)
        {
        	this.packageDesc = packageDesc;
        	packagePrice = price;
        	return this;
        }
        

        /**
         * 设置内容视图
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * 设置点击购买后调用的函数
         */
        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
        	positiveButtonClickListener = listener;
            return this;
        }

        /**
         * 设置点击包月购买后调用的函数
         */
        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
        	negativeButtonClickListener = listener;
            return this;
        }
        
        /**
         * 获取当前弹出框实例。
         */
        public ConfirmCustomDialog getDialogInstance()
        {
        	// Returns null if create() has not been called yet on this builder.
        	return dialog;
        }
        /**
         * 创建弹出框
         */
        public ConfirmCustomDialog create()
        {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new ConfirmCustomDialog(context, R.style.ConfirmDialog);
            // Inflating with a null parent drops the root layout params from the XML, which is why
            // the next line supplies an explicit MATCH_PARENT width and WRAP_CONTENT height.
            View layout = inflater.inflate(R.layout.confirm_box_new, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 设置APK名称
            ((TextView) layout.findViewById(R.id.pop_txt_appName)).setText(appName);
            
            // 设置APK类别
            ((TextView) layout.findViewById(R.id.pop_txt_prodType)).setText(appType);
            
            // 设置APK价格
            ((TextView) layout.findViewById(R.id.pop_txt_price)).setText(appPrice);
            
            // 设置APK描述
            ((TextView) layout.findViewById(R.id.pop_txt_prodDesc)).setText(appDesc);
            
            // 设置APK ICON
            imageHelper.loadImage((ImageView) layout.findViewById(R.id.pop_img_appIcon), appIcon, true);
            
            // 设置包月描述信息。
            ((TextView) layout.findViewById(R.id.pop_txt_packageDesc)).setText(packageDesc);
            
            ll_app_desc = (LinearLayout) layout.findViewById(R.id.ll_appDesc);
            ll_pkg_desc = (LinearLayout) layout.findViewById(R.id.ll_packageDesc);
            // 设置事件处理函数
            if(positiveButtonClickListener != null)
            {
                ((Button) layout.findViewById(R.id.btn_buy)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
    				
    				@Override
    				public void onFocusChange(View v, boolean hasFocus) {
    					// Focus on the buy button shows the app description and hides the package
    					// description. Losing focus, for example to the package-buy button, swaps
    					// them, so after any focus change exactly one panel is visible.
    					ll_app_desc.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    					ll_pkg_desc.setVisibility(!hasFocus ? View.VISIBLE : View.GONE);
    				}
    			});
            	((Button) layout.findViewById(R.id.btn_buy)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener receives the dialog from this create() call and
                        // BUTTON_POSITIVE. The dialog is not dismissed here, so the listener must
                        // dismiss it if that is wanted.
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            
            // Without a package listener, this builder attaches no click handler to the
            // package-buy button.
            if(negativeButtonClickListener != null)
            {
            	((Button) layout.findViewById(R.id.btn_buyPackage)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            dialog.setContentView(layout);
            // The dialog comes back without being shown, so the caller still has to call show().
            return dialog;
        }
    }
}
