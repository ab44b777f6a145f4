/*
 * Keeps a process-wide stack of Activity instances, newest on top, so other code can reorder them
 * and finish the newest, the oldest, one given activity, groups matched by class name, or all of
 * them. Activities enter only through pushActivity and leave through the finish methods, which
 * also call finish on them unless they are already finishing. The stack is a static field shared
 * by every caller of getInstance.
 */
package com.nortator.tvmgr.utils;

import android.app.Activity;

import java.util.Stack;

public class ActivityStackManager implements ActivityStackHost {

    /**
     * Created lazily by getInstance with no locking; the stack itself lives in a static field, not
     * in the instance.
     */
    private static ActivityStackManager instance;
    // Activity存放栈
    private static Stack<Activity> activityStack = new Stack<>();

    // 单例 activity管理
    public static ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    private ActivityStackManager() {
    }

    // 添加Activity到栈中
    @Override
    public void pushActivity(Activity activity) {
        // No duplicate check: pushing the same activity twice leaves two entries, and the
        // remove(Object) calls elsewhere take out the lowest one first.
        activityStack.add(activity);
    }

    @Override
    public void bringToFront(Activity activity) {
        // Moves an existing entry to the top: with [A, B, C] and A given, the result is [B, C, A].
        // Activities not in the stack are ignored rather than added.
        int i = activityStack.indexOf(activity);
        if (i != -1) {
            activityStack.remove(activity);
            activityStack.push(activity);
        }
    }

    @Override
    public void finishTop() {
        // Stack.pop throws EmptyStackException on an empty stack, so callers must check
        // getActivityCount first.
        Activity activity = activityStack.pop();
        if (activity != null) {
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void finishBottom() {
        if (activityStack.size() > 0) {
            // Index 0 is the oldest activity; unlike the other finish methods, finish is called
            // here without an isFinishing check.
            Activity activity = activityStack.remove(0);
            activity.finish();
        }
    }

    // 从栈中移除一个Activity且在Activity不是finishing状态时finish掉Activity
    @Override
    public void finishActivity(Activity activity) {
        // With an empty stack the activity is returned without being finished; otherwise it is
        // finished even when it was never in the stack.
        if (activityStack.isEmpty()) {
            return;
        }

        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void finishRegisterActivities() {
        if (activityStack == null) {
            return;
        }
        // Walks the stack from the top down, so matching activities are finished wherever they are.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Removal in finishActivity only shifts entries above i, so the downward index stays
            // valid.
            Activity activity = activityStack.get(i);
            // A null entry ends the scan, leaving any older matching activities unfinished.
            if (activity == null) {
                break;
            }

            // Matches on the exact fully qualified class name, so subclasses are not caught.
            if (activity.getClass().getName()
                    .equals("com.digitalchina.xueyin.activity.RegisterActivity")) {
                finishActivity(activity);
            } else if (activity.getClass().getName()
                    .equals("com.digitalchina.xueyin.activity.RegisterActivity2")) {
                finishActivity(activity);
            } else if (activity.getClass().getName()
                    .equals("com.digitalchina.xueyin.activity.RegisterActivity3")) {
                finishActivity(activity);
            }
        }

    }

    @Override
    public void finishModificationActivities() {
        if (activityStack == null) {
            return;
        }
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity == null) {
                break;
            }
            if (activity.getClass().getName()
                    .equals("com.digitalchina.xueyin.activity.ModificationActivity")) {
                finishActivity(activity);
            } else if (activity.getClass().getName()
                    .equals("com.digitalchina.xueyin.activity.ImproveInfoActivity")) {
                finishActivity(activity);
            }
        }
    }

    // 结束所有Activity
    @Override
    public void finishAll() {
        // Each pass removes the top entry through finishActivity, so the stack shrinks until it is
        // empty.
        while (!activityStack.isEmpty()){
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            finishActivity(activity);
        }
    }

    @Override
    public Activity getTopActivity() {
        // Throws NoSuchElementException when the stack is empty.
        return activityStack.lastElement();
    }

    @Override
    public int getActivityCount() {
        return activityStack.size();
    }
}
