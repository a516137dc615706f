/*
 * Bridges FileScanHelper's per-file callback to WxCleanManager. Each scanned file and its size are
 * logged, then forwarded to the static WxCleanManager.scan together with the listener and the
 * file-type code fixed at construction.
 */
package com.zalvabex.chaosu.rubbish.other;

import com.zalvabex.chaosu.rubbish.FileScanHelper;
import com.zalvabex.chaosu.rubbish.WxCleanManager;

import app.util.LogUtils;
import app.rubbish.callback.ChatCleanListener;

import java.io.File;

public final class WxCleanFileScan implements FileScanHelper.FileScan {
    public final ChatCleanListener cleanScanListener;
    /**
     * Type code passed through unchanged on every scan call.
     */
    public final int filetype;

    public WxCleanFileScan(ChatCleanListener chatCleanListener, int filetype) {
        this.cleanScanListener = chatCleanListener;
        this.filetype = filetype;
    }

    @Override
    public final void scan(File file, long size) {
        LogUtils.print("XYZ", "WxCleanFileScan run scan:");
        WxCleanManager.scan(this.cleanScanListener, this.filetype, file, size);
    }
}
