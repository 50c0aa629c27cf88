/*
 * Builds a bottom tab row from a list of BottomTabData. setData stores the list and calls
 * buildTabs, which removes the existing child views and then, for each entry, picks a tab class by
 * its type and isUp flag. It sets the image source by ImageType and the text color by TextType,
 * then adds the tab through BottomView.addTab with the entry's position. Passing null leaves the
 * current tabs in place.
 */
package com.selveno.bdbottomtab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import tabtype.ImageType;

import com.selveno.bdbottomtab.entity.BottomTabData;
import com.selveno.bdbottomtab.tabs.AnimTab;
import com.selveno.bdbottomtab.tabs.AnimTabUp;
import com.selveno.bdbottomtab.tabs.ApngTab;
import com.selveno.bdbottomtab.tabs.ApngTabUp;
import com.selveno.bdbottomtab.tabs.BigImageChangeTab;
import com.selveno.bdbottomtab.tabs.BigImageChangeTabUp;
import com.selveno.bdbottomtab.tabs.BigImageTab;
import com.selveno.bdbottomtab.tabs.BigImageTabUp;
import com.selveno.bdbottomtab.tabs.NormalTab;
import com.selveno.bdbottomtab.tabs.NormalTabUp;

import tabtype.TextType;

import java.util.List;

/**
 * 根据数据列表生成底部tab
 */
public class EasyBottomView extends BottomView{

    /**
     * Kept so buildTabs can run again; setData replaces it and rebuilds.
     */
    public List<BottomTabData> tabDataList;

    public EasyBottomView(Context context) {
        super(context);
    }

    public EasyBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EasyBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<BottomTabData> tabDataList) {
        this.tabDataList = tabDataList;
        this.buildTabs();
    }

    public final void buildTabs() {
        // With a null list, nothing is removed and no tabs are built.
        if(tabDataList != null){
            this.removeAllViews();
            for (BottomTabData data : tabDataList) {
                ImageType imageType = data.getImageType();
                TextType textType = data.getTextType();
                // Switches on an enum; a type with no case here adds no tab for that entry.
                switch (data.getType()){
                    case NORMAL:{
                        // isUp picks the Up subclass, which is used in place of the base class.
                        // NET passes the selected and unselected network icons plus the text and
                        // the local icon pair; ATTR and the default branch pass only the icon and
                        // the text, each to its own setter.
                        NormalTab tab = data.isUp()? new NormalTabUp(context): new NormalTab(context);
                        if (imageType == ImageType.NET) {
                            tab.setNetIconData(data.getNetSelIcon(), data.getNetUnSelIcon(), data.getText(), data.getIcon(), data.getUnIcon());
                        } else if (imageType == ImageType.ATTR) {
                            tab.setAttrIconData(data.getIcon(), data.getText());
                        } else {
                            tab.setResIconData(data.getIcon(), data.getText());
                        }
                        // TEXT applies a selected and unselected color pair. SELECTOR resolves
                        // textColor as a color state list resource and RES as a single color
                        // resource, both with the current theme. Any other type uses textColor
                        // directly as a color value.
                        if (textType == TextType.TEXT) {
                            tab.setTextColorPair(data.getSelTextColor(), data.getUnTextColor());
                        } else if (textType == TextType.SELECTOR) {
                            tab.setTextColor(ResourcesCompat.getColorStateList(getResources(), data.getTextColor(), getContext().getTheme()));
                        } else if (textType == TextType.RES) {
                            tab.setTextColor(ResourcesCompat.getColor(getResources(), data.getTextColor(), getContext().getTheme()));
                        } else {
                            tab.setTextColor(data.getTextColor());
                        }
                        this.addTab(tab, data.getPosition());
                        break;
                    }
                    case BIG:{
                        // Big image tabs have no text, so only the image is set up.
                        BigImageTab tab = data.isUp()? new BigImageTabUp(context): new BigImageTab(context);
                        if (imageType == ImageType.NET) {
                            tab.setNetIconData(data.getNetSelIcon(), data.getNetUnSelIcon(), data.getIcon(), data.getUnIcon());
                        } else if (imageType == ImageType.ATTR) {
                            tab.setViewData(data.getIcon());
                        } else {
                            tab.setViewDataDrawable(data.getIcon());
                        }
                        this.addTab(tab, data.getPosition());
                        break;
                    }
                    case CHANGE:{
                        BigImageChangeTab tab = data.isUp() ? new BigImageChangeTabUp(context): new BigImageChangeTab(context);
                        // Same image branches as NORMAL, but for TEXT only the unselected color is
                        // applied, as a single color.
                        if (imageType == ImageType.NET) {
                            tab.setNetIconData(data.getNetSelIcon(), data.getNetUnSelIcon(), data.getText(), data.getIcon(), data.getUnIcon());
                        } else if (imageType == ImageType.ATTR) {
                            tab.setAttrIconData(data.getIcon(), data.getText());
                        } else {
                            tab.setResIconData(data.getIcon(), data.getText());
                        }
                        if (textType == TextType.TEXT) {
                            tab.setTextColor(data.getUnTextColor());
                        } else if (textType == TextType.SELECTOR) {
                            tab.setTextColor(ResourcesCompat.getColorStateList(getResources(), data.getTextColor(), getContext().getTheme()));
                        } else if (textType == TextType.RES) {
                            tab.setTextColor(ResourcesCompat.getColor(getResources(), data.getTextColor(), getContext().getTheme()));
                        }else{
                            tab.setTextColor(data.getTextColor());
                        }
                        this.addTab(tab, data.getPosition());
                        break;
                    }
                    case ANIM:{
                        AnimTab tab = data.isUp()? new AnimTabUp(context): new AnimTab(context);
                        // Only the animation value and the delay reach the tab; the second
                        // setAnimData argument is null.
                        String animLocal = data.getAnim();
                        data.getAnimFrame();
                        tab.setAnimData(animLocal, null, data.getAnimDelay());
                        this.addTab(tab, data.getPosition());
                        break;
                    }
                    case APNG:{
                        ApngTab tab = data.isUp()? new ApngTabUp(context): new ApngTab(context);
                        // APNG tabs are set up from getAnim alone.
                        tab.setViewData(data.getAnim());
                        this.addTab(tab, data.getPosition());
                        break;
                    }
                }
            }
        }
    }
}
