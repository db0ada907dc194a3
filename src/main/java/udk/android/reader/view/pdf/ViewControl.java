package udk.android.reader.view.pdf;

/** 키보드처럼 뷰 위에 떴다가 닫히는 것 */
public interface ViewControl {
}
