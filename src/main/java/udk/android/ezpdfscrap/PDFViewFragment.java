/*
 * Sets up the work screen's PDF view, chooses the document from the launching Intent and opens it
 * at the first page. There are three sources: a new blank scrapbook file when the Intent has no
 * data, a mppdf URL to another user's file when a user extra is present, and otherwise the local
 * path. Local documents are saved on pause, and any open document is closed when the view is
 * destroyed. The nested handle view holds a scrap that has been dropped but not yet placed, and
 * turns a tap into an image annotation on the current page.
 */
package udk.android.ezpdfscrap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import udk.android.cup.ge.R;
import udk.android.ezpdfscrap.multiplay.MultiplayUser;
import udk.android.ezpdfscrap.multiplay.RemoteDataClient;
import udk.android.ezpdfscrap.scrap.Scrapped;
import udk.android.reader.pdf.annotation.AnnotationManager;
import udk.android.reader.pdf.annotation.ImageAnnotation;
import udk.android.reader.view.pdf.PDFView;
import udk.android.util.AsyncUtil;
import udk.android.util.ErrorLogger;

/**
 * 작업 화면의 PDF 뷰와 페이지 정보. 인텐트의 파일을 열고, 파일이 없으면 빈 페이지 하나의 새 스크랩북을 연다.
 */
public class PDFViewFragment extends Fragment {

	/** PDF뷰 */
	PDFView pdfView;

	/** 페이지 정보 */
	private View pageInfoView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null root, the container's layout params are not applied to the inflated view.
		View fragmentView = inflater.inflate(R.layout.fragment_pdfview, null);

		pdfView = (PDFView) fragmentView.findViewById(R.id.pdfview);
		pdfView.setLoadingDrawable((AnimationDrawable) getResources().getDrawable(R.anim.loading));

		// 페이지 정보
		pageInfoView = fragmentView.findViewById(R.id.ctnr_page_info);
		TextView pageNumText = (TextView) fragmentView.findViewById(R.id.tv_page_num);
		EditText pageNumEditText = (EditText) fragmentView.findViewById(R.id.et_page_num);
		TextView pageTotalText = (TextView) fragmentView.findViewById(R.id.tv_page_total);
		// The listener gets all three page views so it can update them; onPageInfoUpdated makes
		// the panel visible.
		pdfView.addListener(new PageInfoUpdateListener(this, getActivity(), pageNumText, pageNumEditText, pageTotalText));
		pageNumText.setOnClickListener(new PageNumberClickListener(this, pageNumText, pageNumEditText));

		// Opens at page 0. documentPath may create a file or install the multiplay factory, and
		// both must happen before open.
		pdfView.open(documentPath(), 0);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 스크랩북 작업 화면에서는 PDF 위의 핸들에 스크랩을 놓는다
		ScrapDropHandleView handleView = (ScrapDropHandleView) getActivity().findViewById(R.id.view_pdfview_drop_handle);
		if (handleView != null) {
			handleView.setOnDragListener(new ScrapDropListener(this, handleView));
		}
	}

	/** 인텐트의 파일. 다른 사용자의 파일이면 그 URL, 파일이 없으면 새 스크랩북 */
	private String documentPath() {
		Intent intent = getActivity().getIntent();
		App app = App.get(getActivity());
		if (intent.getData() == null) {
			// Named with the current millisecond time so each new scrapbook gets its own file.
			File file = new File(app.getScrapbookDir(), "scrapbook." + System.currentTimeMillis() + ".pdf");
			try {
				PDDocument doc = new PDDocument();
				// One blank A4 page, so the new scrapbook always starts with a page to work on.
				doc.addPage(new PDPage(PDRectangle.A4));
				doc.save(file);
				doc.close();
			} catch (Exception e) {
				// If saving fails, the error is logged and the path is still returned, so open may
				// be given a file that was not written.
				ErrorLogger.log(e);
			}
			return file.getAbsolutePath();
		}
		MultiplayUser user = (MultiplayUser) intent.getSerializableExtra("exkey.user");
		if (user != null) {
			// Must come before the view opens the URL, because mppdf URLs are read through the
			// factory this call sets.
			app.prepareMultiplay();
			return RemoteDataClient.mppdfUrl(user.getUserId(), intent.getData().getPath());
		}
		return intent.getData().getPath();
	}

	/** 페이지 정보가 바뀌면 보인다 */
	final void onPageInfoUpdated() {
		pageInfoView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPause() {
		// 이 기기의 파일만 저장한다
		if (pdfView != null && pdfView.isOpened() && !RemoteDataClient.isMppdfUrl(pdfView.getDocument().getFilePath())) {
			pdfView.save();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// isOpened guards against closing when open failed or never ran.
		if (pdfView != null && pdfView.isOpened()) {
			pdfView.close();
		}
		super.onDestroyView();
	}

	/**
	 * PDF 위에 놓인 스크랩. 놓인 스크랩은 탭하면 현재 페이지의 그 자리에 붙는다. 다른 사용자의 스크랩은 받아서 놓는다.
	 */
	public static class ScrapDropHandleView extends View {

		/** 놓였지만 아직 붙지 않은 스크랩 */
		Bitmap droppedScrap;

		/** 놓인 자리 (뷰 좌표) */
		final RectF dropBounds = new RectF();

		private final GestureDetector gestureDetector;

		public ScrapDropHandleView(Context context, AttributeSet attrs) {
			super(context, attrs);
			gestureDetector = new GestureDetector(context, new ScrapDropGestureListener(this));
		}

		/** 스크랩 이미지를 bounds 에 보인다 */
		public void dropScrap(Activity activity, String scrapPath, RectF bounds) {
			// BitmapFactory.decodeFile returns null for a missing or undecodable file, and then
			// nothing is drawn and touches pass through.
			droppedScrap = BitmapFactory.decodeFile(scrapPath);
			dropBounds.set(bounds);
			invalidate();
		}

		/** 놓인 스크랩을 현재 페이지의 그 자리에 이미지로 붙인다 */
		static void onHandleTapped(ScrapDropHandleView view) {
			// Finds the PDF view through the activity, so the handle must sit in the same activity
			// as R.id.pdfview.
			PDFView pdfView = (PDFView) ((Activity) view.getContext()).findViewById(R.id.pdfview);
			RectF page = pdfView.getRenderer().getPageRect();
			float zoom = pdfView.getZoom();
			AnnotationManager manager = pdfView.getDocument().getAnnotationManager();
			ImageAnnotation image = manager.addImageAnnotation(pdfView.getCurrentPage(), view.droppedScrap);
			// View coordinates become page coordinates by subtracting the page's on-screen origin
			// and dividing by the zoom. For example, a page at left 100, zoom 2 and a drop at left
			// 300 give 100.
			image.setRect(new double[] {(view.dropBounds.left - page.left) / zoom, (view.dropBounds.top - page.top) / zoom
					, (view.dropBounds.right - page.left) / zoom, (view.dropBounds.bottom - page.top) / zoom});
			// The annotation is committed only after its rect is set.
			manager.commitImageAnnotation(image);
			// Clearing the bitmap stops it being drawn and sends later touches back to the PDF
			// view.
			view.droppedScrap = null;
			view.invalidate();
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (droppedScrap != null) {
				// The whole bitmap is scaled to fill dropBounds, whatever its own size.
				canvas.drawBitmap(droppedScrap, null, dropBounds, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// 놓인 스크랩이 없으면 터치는 PDF 뷰로 간다
			return droppedScrap != null && gestureDetector.onTouchEvent(event);
		}

		/** ScrapDropListener 가 받지 않는 다른 사용자의 스크랩: 받아서 놓는다 */
		@Override
		public boolean onDragEvent(DragEvent event) {
			if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
				// Returning false here means the view gets no more events for this drag, so only
				// remote scrap drags reach the drop branch.
				return event.getClipDescription().hasMimeType("application/vnd.ezpdfscrap.scrap.ed.remote");
			}
			if (event.getAction() == DragEvent.ACTION_DROP) {
				Intent intent = event.getClipData().getItemAt(0).getIntent();
				// A second clip item holds the size as text such as "200x150". Without it, the
				// size defaults to half the view's width and height.
				String[] size = event.getClipData().getItemCount() > 1 ? event.getClipData().getItemAt(1).getText().toString().split("x")
						: new String[] {"" + getWidth() / 2, "" + getHeight() / 2};
				float width = Float.parseFloat(size[0]);
				float height = Float.parseFloat(size[1]);
				// The bounds are centered on the drop point; a drop at (400,300) with 200x150
				// gives (300,225,500,375).
				RectF bounds = new RectF(event.getX() - width / 2, event.getY() - height / 2, event.getX() + width / 2, event.getY() + height / 2);
				RemoteScrapDownloadTask task = new RemoteScrapDownloadTask(getContext(), (MultiplayUser) intent.getSerializableExtra("exkey.user")
						, (Scrapped) intent.getSerializableExtra("exkey.data"));
				// The download runs in the background; ScrapPlaceTask then receives the task, and
				// with it the imagePath it set, together with these bounds.
				AsyncUtil.runInBackground(getContext(), null, task, new ScrapPlaceTask(this, task, bounds));
			}
			// All other drag actions are reported as handled.
			return true;
		}
	}
}
