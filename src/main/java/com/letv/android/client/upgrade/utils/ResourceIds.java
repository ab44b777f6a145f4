/*
 * Looks up the host app's resource IDs by name at runtime rather than through compiled R
 * constants, covering layouts, strings, drawables, styles, view IDs, colors and animations. Each
 * method asks the context's Resources for the name under one fixed resource type within the
 * context's own package name. getIdentifier returns 0 when no resource of that type and name
 * exists, so a misspelled name yields 0 instead of an exception.
 */
package com.letv.android.client.upgrade.utils;

import android.content.Context;

public class ResourceIds {

    /**
     * Type names as getIdentifier expects them, matching the kinds of res folders.
     */
    private static final String layoutType = "layout";
    private static final String stringType = "string";
    private static final String drawableType = "drawable";
    private static final String styleType = "style";
    private static final String idType = "id";
    private static final String colorType = "color";
    private static final String animType = "anim";

    /**
     * Returns 0 if no layout named resName exists in the context's package; a name lookup costs
     * more than reading a compiled constant.
     */
    public static int getLayoutId(Context context, String resName){
        return context.getResources().getIdentifier(resName, layoutType, context.getPackageName());
    }

    public static int getStringId(Context context, String resName){
        return context.getResources().getIdentifier(resName, stringType, context.getPackageName());
    }

    public static int getDrawableId(Context context, String resName){
        return context.getResources().getIdentifier(resName, drawableType, context.getPackageName());
    }

    public static int getStyleId(Context context, String resName){
        return context.getResources().getIdentifier(resName, styleType, context.getPackageName());
    }

    public static int getViewId(Context context, String resName){
        return context.getResources().getIdentifier(resName, idType, context.getPackageName());
    }

    public static int getColorId(Context context, String resName){
        return context.getResources().getIdentifier(resName, colorType, context.getPackageName());
    }

    public static int getAnimId(Context context, String resName){
        return context.getResources().getIdentifier(resName, animType, context.getPackageName());
    }

}
