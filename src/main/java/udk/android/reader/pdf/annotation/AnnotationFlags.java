package udk.android.reader.pdf.annotation;

//
// 주석 추가정보.
//
public final class AnnotationFlags {

	/**
	 * Fields start as 0, null and false until set.
	 */
	private int index;
	private String contents;
	private boolean modified;
	private boolean deleted;
	private boolean locked;
	
	public final int getIndex() {
		return this.index;
	}
	
	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final void setContents(String contents) {
		this.contents = contents;
	}
	
	public final String getContents() {
		return this.contents;
	}
	
	public final boolean isModified() {
		return this.modified;
	}
	
	/**
	 * The modified, deleted and locked flags are one-way: nothing here clears them, so resetting
	 * needs a new instance.
	 */
	public final void markModified() {
		this.modified = true;
	}
	
	public final boolean isDeleted() {
		return this.deleted;
	}
	
	public final void markDeleted() {
		this.deleted = true;
	}
	
	public final boolean isLocked() {
		return this.locked;
	}
	
	public final void lock() {
		this.locked = true;
	}
	
}
