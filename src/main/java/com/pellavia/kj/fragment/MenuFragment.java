/*
 * Shows the sliding menu's subject list and starts subject downloads. After the activity is
 * created, a background task loads all subjects. showSubjects then builds one header or subject
 * row per subject, checks the session's current subject and reports it to the listener, and 500 ms
 * later it may prompt for an update. Row taps open a download dialog or select the subject. The
 * helper classes reach straight into the package-private fields, so those fields must be set
 * before the helpers run.
 */
package com.pellavia.kj.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.adapter.ListItem;
import com.pellavia.kj.adapter.MixedItemAdapter;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.data.OfflineItem;
import com.pellavia.kj.download.DownloadManager;
import com.pellavia.kj.download.DownloadTask;
import com.pellavia.kj.fragment.dialog.BaseCommonDialogFragment;
import com.pellavia.kj.fragment.dialog.DownloadDialogFragment;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.service.PackService;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kj.ui.views.HeaderItem;
import com.pellavia.kj.ui.views.SubjectItem;
import com.pellavia.kj.util.AppPreferences;
import com.pellavia.kuaiji.jichu.R;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
	private MainActivity activity;
	/**
	 * Must be set through setCallback or registerWith before the subjects finish loading, because
	 * showSubjects calls it without a null check.
	 */
	SubjectSelectionListener listener;
	/**
	 * Assigned by SubjectLoadTask on the main thread; its indexes match the rows in items and in
	 * the list view.
	 */
	List<Subject> subjects;
	AppPreferences settings;
	MixedItemAdapter adapter;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private LinearLayout accountLayout;
	ListView listView;
	List<ListItem> items;
	LoadingDialog loadingDialog;
	/**
	 * Holds the dialog last shown by showDownloadDialog; MenuDownloadCallback sends progress and
	 * dismissal to this one.
	 */
	DownloadDialogFragment downloadDialog;
	BaseCommonDialogFragment.CommonDialogDelegate noopDelegate = new MenuNoopDialogDelegate(this);

	DownloadDialogFragment.DownloadDialogDelegate downloadDelegate = new MenuDownloadDelegate(this);
	/**
	 * Only one callback is registered with DownloadManager at a time; startDownload swaps it.
	 */
	MenuDownloadCallback downloadCallback;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.sliding_menu, container, false);
		bindViews(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		// On recreation the activity restores this fragment's state before the subjects reload.
		if (savedInstanceState != null) {
			getMainActivity().restoreFragment(this, savedInstanceState);
		}

		settings = AppPreferences.getInstance(UniApplication.checkCreated());
		loadSubjects();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loading dialog exists from view creation on, so download callbacks can show it
		// later.
		loadingDialog = new LoadingDialog(getMainActivity(), null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity; any other activity throws ClassCastException here.
		this.activity = (MainActivity) activity;
	}

	final MainActivity getMainActivity() {
		return this.activity;
	}

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.list_view);
		accountLayout = (LinearLayout) view.findViewById(R.id.layout_account);
		accountLayout.setOnClickListener(new AccountClickListener(this));
	}

	private void loadSubjects() {
		new SubjectLoadTask().execute();
	}

	public void setCallback(SubjectSelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * prepare data for list view
	 */
	private void showSubjects(List<Subject> subjects) {

		items = new ArrayList<ListItem>();
		for (Subject item : subjects) {
			// Item type 0 marks a category header; every other type becomes a subject row with an
			// empty second text.
			if (item.getItemType() == 0) {// 分类标题，特殊格式
				items.add(new HeaderItem(item.getKeyword()));
			} else {
				items.add(new SubjectItem(item.getKeyword(), "", item.getDownloadState(), item.getUpdateCount()));
			}
		}
		adapter = new MixedItemAdapter(getMainActivity(), inflater, items);
		listView.setAdapter(adapter);

		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(this);

		// 获取当前选中的科目id
		String select_subjectID = AppSession.getInstance().getState().getSubjectId();
		// The session subject id must parse as an int. When no subject matches,
		// findSubjectPosition returns subjects.size(), and the subject is reported without a name.
		int position = findSubjectPosition(Integer.parseInt(select_subjectID));
		Log.i("dev_tag", "dev_tag  select_subjectID: " + select_subjectID + " position: " + position);

		listener.onSubjectSelected(Integer.parseInt(select_subjectID),
				position < this.subjects.size() ? this.subjects.get(position).getKeyword() : "");
		// Posted with a 500 ms delay on the main thread's handler; the prompt itself checks that
		// position is in range.
		new Handler().postDelayed(new PendingUpdatePrompt(this, position), 500);

		listView.setItemChecked(position, true);
		listView.setSelection(position);

	}

	/**
	 * Linear scan that matches getSubjectId() against the id. For example, subject ids [0, 7, 9]
	 * with id 9 give 2; no match gives subjects.size().
	 */
	int findSubjectPosition(int select_subjectID) {
		int position = 0;
		for (Subject sub : subjects) {
			if (sub.getSubjectId() == select_subjectID) {
				break;
			}
			position++;
		}
		return position;
	}






	/**
	 * Builds a zip OfflineItem with version 1 for the subject and queues it on the shared
	 * DownloadManager. The file name is the URL's last segment without its extension, so
	 * a/b/math.zip gives math. A dot must follow the last slash, or substring throws.
	 */
	final void startDownload(int subjectId, String downloadUrl, int position) {
		OfflineItem item = new OfflineItem();
		item.setCourseId(subjectId);
		item.setType("zip");
		item.setUrl(downloadUrl);
		item.setFileName(downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf(".")));
		item.setVersion(1);
		DownloadTask task = new DownloadTask(item);
		DownloadManager downloadManager = DownloadManager.getInstance();
		// The callback carries this list position so that onFinish updates the same row; the
		// previous download's callback goes, so that it cannot mark its own row again.
		downloadManager.removeCallback(downloadCallback);
		downloadCallback = new MenuDownloadCallback(this, position);
		downloadManager.addCallback(downloadCallback);
		downloadManager.enqueue(task);
		downloadManager.start();
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Subject selected = subjects.get(position);
		// Header rows (type 0) ignore taps. A subject not yet downloaded (state 0) gets dialog
		// type 0, one with updates gets type 1, and any other subject is selected directly.
		if (selected.getItemType() != 0) {// 有数据
			if (selected.getDownloadState() == 0) {// 尚未下载
				showDownloadDialog(selected, position, "当前科目还未下载，请先下载:", 0);
			} else if(selected.getUpdateCount() > 0){// 已经下载
                showDownloadDialog(selected, position, "当前科目内容有更新,请下载更新:", 1);
            }else {
				listener.onSubjectSelected(selected.getSubjectId(), selected.getKeyword());
			}

		}
	}





	/**
	 * Creates a fresh dialog on each call, replaces the downloadDialog reference and attaches the
	 * shared downloadDelegate. The subject's keyword becomes the dialog title and the given title
	 * text becomes its content. commitAllowingStateLoss lets the add go through even after state
	 * is saved.
	 */
	final void showDownloadDialog(Subject selected, int position, String title, int type) {
		downloadDialog = new DownloadDialogFragment();
		downloadDelegate.attachTo(downloadDialog);
		downloadDialog.setArguments(DownloadDialogFragment.newInstance(selected.getKeyword(), title, selected.getFileSize(),
				selected.getSubjectId(), selected.getDownloadUrl(), position, type));

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(downloadDialog, "");
		fragmentTransaction.commitAllowingStateLoss();
	}


	/**
	 * Loads the subject list off the main thread; onSubjectsLoaded then runs on the main thread
	 * and stores the list in subjects before showSubjects reads it.
	 */
	class SubjectLoadTask extends AsyncTask<Void, Void, List<Subject>> {

		@Override
		protected List<Subject> doInBackground(Void... params) {
			return fetchSubjects(params);

		}

		protected List<Subject> fetchSubjects(Void... params) {
			return PackService.getInstance().getAllSubjects();
		}

		@Override
		protected void onPostExecute(List<Subject> result) {
			onSubjectsLoaded(result);

		}

		protected void onSubjectsLoaded(List<Subject> result) {
			super.onPostExecute(result);
			subjects = result;
			showSubjects(result);
		}

	}

	/**
	 * Host callbacks for the menu; registerWith is the same as calling setCallback on the menu.
	 */
	public static abstract class SubjectSelectionListener {

		public abstract void onSubjectSelected(int subjectId, String subject);

		public abstract void onSelectionReset();

		public abstract void onAccountClick();

		public void registerWith(MenuFragment menu) {
			menu.setCallback(this);
		}
	}

}
