/*
 * Pairs the current tile set with a back set that keeps tiles from the same page, zoom, tile size
 * and origin. Writes go through one lock, while getCurrent and getBack read without it. updateBack
 * rebuilds the back set when any of those values differ, and otherwise trims it to the tiles that
 * touch the current set's aligned rect.
 */
package udk.android.reader.view.pdf;

import android.graphics.Rect;

public final class TileSetPair {

    private Object lock = new Object();
    private TileSet current;
    private TileSet back;

    public TileSetPair() {
    }

    final TileSet getCurrent() {
        return this.current;
    }

    final void setCurrent(TileSet tileSet) {
        synchronized (this.lock) {
            this.current = tileSet;
        }
    }

    final TileSet getBack() {
        return this.back;
    }

    final void setBack(TileSet tileSet) {
        synchronized (this.lock) {
            this.back = tileSet;
        }
    }

    /**
     * 현재셋 제거
     */
    final void clearCurrent() {
        // Drops the reference only; unlike recycleBack, it does not recycle the current set's
        // bitmaps.
        synchronized (this.lock) {
            if (this.current != null) {
                this.current = null;
            }
        }
    }

    /**
     * 백셋 비트맵제거한후 제거
     */
    final void recycleBack() {
        synchronized (this.lock) {
            if (this.back != null) {
                this.back.recycleAll();
                this.back = null;
            }
        }
    }

    /**
     * 백셋을 현재셋 영역에 걸치는 타일들만 남기고 제거한다.
     */
    final void updateBack() {
        synchronized (this.lock) {
            if (this.current != null) {
                // A mismatch in zoom, page, tile size or origin means the old back tiles cannot
                // line up, so they are recycled and an empty back set with state 2 copies those
                // values from the current set.
                if (this.back == null || this.back.zoom != this.current.zoom || this.back.pageIndex != this.current.pageIndex ||
                        !this.back.tileSize.equals(this.current.tileSize) || !this.back.origin.equals(this.current.origin)
                ) {
                    recycleBack();
                    this.back = new TileSet();
                    this.back.state = 2;
                    this.back.pageIndex = this.current.pageIndex;
                    this.back.zoom = this.current.zoom;
                    this.back.tileSize = this.current.tileSize;
                    this.back.origin = this.current.origin;
                    this.back.boundWidth = this.current.boundWidth;
                    this.back.boundHeight = this.current.boundHeight;
                }
                Rect cr = this.current.getAlignedRect();
                for (int i = 0; i < this.back.getTileCount(); i++) {
                    RenderResult t = this.back.getTile(i);
                    // Each back tile's rect is its left and top plus its bitmap size; tiles
                    // outside the aligned current rect are removed and their bitmaps recycled.
                    boolean intersects = Rect.intersects(
                            cr,
                            new Rect(t.left, t.top, t.left + t.bitmap.getWidth(), t.top + t.bitmap.getHeight())
                    );
                    if (!intersects) {
                        this.back.removeTileAt(i);
                        i -= 1;     // removing한 이후로 인덱스가 변동이 생겨서..
                    }
                }
            }
        }
    }

}
