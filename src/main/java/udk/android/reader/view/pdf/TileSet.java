/*
 * Holds the rendered tiles for one page at one zoom, each a RenderResult bitmap placed at its left
 * and top, together with the metadata needed to align them to a tile grid. Removing tiles and
 * recycleAll recycle the bitmaps, so a removed tile must not be drawn again. getTiles hands out a
 * copy of the list, so iterating it is unaffected by later adds and removes.
 */
package udk.android.reader.view.pdf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.unidocs.commonlib.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public final class TileSet {

    int state;                  // 2: 뒷페이지 타일세트
    Rect area;
    int pageIndex;               // 현재 페이지번호
    float zoom;                 // 현재 페이지줌
    Point tileSize;                 // 현재 타일 크기
    boolean valid;
    Rect pageRect;
    /**
     * Grid origin; getAlignedRect snaps area to multiples of tileSize counted from this point.
     */
    Point origin;                   // 시작오프셋
    /**
     * boundWidth and boundHeight cap the right and bottom of the aligned rect.
     */
    int boundWidth;
    int boundHeight;
    private List<RenderResult> tiles;      // 타일셋

    public TileSet() {
        this.tiles = new ArrayList<RenderResult>();
    }

    public final int getTileCount() {
        return this.tiles.size();
    }

    public final RenderResult getTile(int index) {
        return this.tiles.get(index);
    }

    /**
     * Linear search for the tile whose top-left corner matches exactly; returns null if there is
     * none.
     */
    public final RenderResult findTile(int left, int top) {
        for (int i = 0; i < this.tiles.size(); i++) {
            RenderResult t = this.tiles.get(i);
            if (t.left == left && t.top == top) return t;
        }
        return null;
    }

    public final void addTile(RenderResult v) {
        this.tiles.add(v);
    }

    /**
     * Recycles every non-null bitmap before clearing the list; an empty list is left as it is.
     */
    public final void recycleAll() {
        if (CollectionUtil.isNotEmpty(this.tiles)) {
            for (RenderResult t : this.tiles) {
                if (t.bitmap != null) t.bitmap.recycle();
            }
            this.tiles.clear();
        }
    }

    public final void removeTileAt(int index) {
        RenderResult rr = this.tiles.remove(index);
        if (rr.bitmap != null) rr.bitmap.recycle();
    }

    public final boolean removeTile(RenderResult v) {
        if (v.bitmap != null) v.bitmap.recycle();
        return this.tiles.remove(v);
    }

    public final List<RenderResult> getTiles() {
        List<RenderResult> r = new ArrayList<RenderResult>(this.tiles.size());
        r.addAll(this.tiles);
        return r;
    }

    public final boolean containsTile(RenderResult tile) {
        return this.tiles.contains(tile);
    }

    public final Bitmap getFirstBitmap() {
        RenderResult rr = this.tiles.isEmpty() ? null : this.getTile(0);
        return (rr == null) ? null : rr.bitmap;
    }

    /**
     * Expands area outward to tile boundaries relative to origin, clamping left and top at 0 and
     * right and bottom at the bound size. Example: origin 0, tile 256 and area 300..700 gives
     * 256..768 (512 is below 700, so one more tile is added).
     */
    public final Rect getAlignedRect() {
        Rect rect = new Rect();
        if (this.area.left - this.origin.x < 0) {
            rect.left = 0;
        } else {
            rect.left = (this.area.left - this.origin.x) / this.tileSize.x * this.tileSize.x + this.origin.x;
        }
        rect.right = (this.area.right - this.origin.x) / this.tileSize.x * this.tileSize.x + this.origin.x;
        if (this.area.right > rect.right) rect.right += this.tileSize.x;
        if (rect.right > boundWidth) rect.right = boundWidth;
        if (this.area.top - this.origin.y < 0) {
            rect.top = 0;
        } else {
            rect.top = (this.area.top - this.origin.y) / this.tileSize.y * this.tileSize.y + this.origin.y;
        }
        rect.bottom = (this.area.bottom - this.origin.y) / this.tileSize.y * this.tileSize.y + this.origin.y;
        if (this.area.bottom > rect.bottom) rect.bottom += this.tileSize.y;
        if (rect.bottom > boundHeight) rect.bottom = boundHeight;
        return rect;
    }

    /**
     * 셋의 전체 사각 영역을 구한다.
     */
    public final Rect getTilesBounds() {
        Rect rect;
        // An empty set gives an all-zero rect; otherwise the result is the union of each tile's
        // left and top with its bitmap width and height.
        if (this.tiles.size() <= 0) {
            rect = new Rect(0, 0, 0, 0);
        } else {
            rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
            for (int i = 0; i < this.tiles.size(); i++) {
                RenderResult rr = this.tiles.get(i);
                if (rr.left < rect.left) rect.left = rr.left;
                if (rr.left + rr.bitmap.getWidth() > rect.right) {
                    rect.right = rr.left + rr.bitmap.getWidth();
                }
                if (rr.top < rect.top) rect.top = rr.top;
                if (rr.top + rr.bitmap.getHeight() > rect.bottom) {
                    rect.bottom = rr.top + rr.bitmap.getHeight();
                }
            }
        }
        return rect;
    }

}
