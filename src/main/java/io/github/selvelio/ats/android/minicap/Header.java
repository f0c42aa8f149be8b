/*
 * Holds the fields of the banner that a minicap socket sends before its frames. Setters fill every
 * field, but only the pid and the real and virtual sizes can be read back; the other fields show
 * only through toString.
 */
package io.github.selvelio.ats.android.minicap;

/**
 * The fields of the banner that minicap sends first on its socket.
 */
public class Header {
    private int version;
    private int length;
    private int pid;
    /**
     * In the banner, the real pair comes before the virtual pair, each as a little-endian int;
     * MiniCapTest's banner gives 32 for all four.
     */
    private int realWidth;
    private int realHeight;
    private int virtualWidth;
    private int virtualHeight;
    private int orientation;
    private int quirks;

    public void setVersion(int version) {
        this.version = version;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public void setVirtualWidth(int virtualWidth) {
        this.virtualWidth = virtualWidth;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    public void setVirtualHeight(int virtualHeight) {
        this.virtualHeight = virtualHeight;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setQuirks(int quirks) {
        this.quirks = quirks;
    }

    @Override
    public String toString() {
        // Prints all nine fields, including those without getters, so this is the one place where
        // version, length, orientation and quirks can be seen.
        return String.format("Header{version=%d, length=%d, pid=%d, realWidth=%d, realHeight=%d, virtualWidth=%d, virtualHeight=%d, orientation=%d, quirks=%d}",
                version, length, pid, realWidth, realHeight, virtualWidth, virtualHeight, orientation, quirks);
    }
}
