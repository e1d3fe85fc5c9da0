// Stand-in for Tencent Bugly's upgrade service (Beta): there is never a newer version.
package com.tencent.bugly.beta;

import com.blankj.utilcode.util.ToastUtils;

public final class Beta {

    private Beta() {
    }

    /**
     * Answers at once that the installed version is the latest.
     */
    public static void checkUpgrade() {
        ToastUtils.showShort("已是最新版本");
    }
}
