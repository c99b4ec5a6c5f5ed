/*
 * Builds the four first-run guide pages. When the last page's start button is tapped, it imports
 * the bundled course pack on a background thread and then opens MainActivity. The import copies
 * each asset into the offline cache root, unzips trident_26.zip there, registers subjects 26, 29
 * and 30, feeds the unit, key point and topic JSON files to their processors, records pack info
 * for subject 26, and clears the cache. A static LoadingDialog, created when the start page is
 * built, is shown in onPreExecute and dismissed in finishInit, so createGuidePages must run before
 * any InitDataTask starts.
 */
package com.pellavia.kj.guide.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellavia.android.common.UniApplication;
import com.pellavia.android.common.util.DataCleaner;
import com.pellavia.kj.customwidget.LoadingDialog;
import com.pellavia.kj.core.AppSession;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.offline.process.KeyPointProcessor;
import com.pellavia.kj.offline.process.OfflineQuestionProcessor;
import com.pellavia.kj.offline.process.UnitProcessor;
import com.pellavia.kj.offline.process.ZipUnpacker;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.ui.activity.MainActivity;
import com.pellavia.kj.util.ActivityStack;
import com.pellavia.kj.util.FileUtils;
import com.pellavia.kj.util.LocalDatabaseHelper;
import com.pellavia.kuaiji.jichu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideStartup {
    public static final boolean DEBUG = false;

    public static List<View> createGuidePages(Context context) {
        // Page order is fixed: one two-image page, two text pages, then the start page.
        // GuidePagerAdapter shows them in this list order.
        List<View> initialPages = new ArrayList<View>();
        View view_1 = createDualImagePage(context, R.drawable.guide_page_bg, R.drawable.guide_page_image1, R.drawable.guide_page_image1_2, R.string.guide_top1, R.string.guide_bottom1);
        initialPages.add(view_1);
        View view_2 = createTextPage(context, R.drawable.guide_page_bg, R.drawable.guide_page_image2, R.string.guide_top2, R.string.guide_bottom2);
        initialPages.add(view_2);
        View view_3 = createTextPage(context, R.drawable.guide_page_bg, R.drawable.guide_page_image3, R.string.guide_top3, R.string.guide_bottom3);
        initialPages.add(view_3);
        // Building the start page also creates the static loadingDialog that InitDataTask shows,
        // so this call must come before any tap on the start button.
        View view_4 = createStartPage(context, R.drawable.guide_page_image4);
        initialPages.add(view_4);

        return initialPages;
    }

    private static View createTextPage(Context context, int bgImageRes, int mainImageRes, int topStringRes, int bottomStringRes) {
        // Inflates with a null parent, so the layout params of the XML root are not applied. The
        // pager attaches the view later, in instantiateItem.
        View textView= LayoutInflater.from(context).inflate(R.layout.page_item, null);
        ImageView mainImage = (ImageView) textView.findViewById(R.id.imgPage);
        ImageView bgImage = (ImageView) textView.findViewById(R.id.img_bg);
        TextView topText = (TextView) textView.findViewById(R.id.tv_top);
        TextView bottomText = (TextView) textView.findViewById(R.id.tv_bottom);

        // Images are set as view backgrounds, not as image content, so each drawable is stretched
        // to its view's bounds.
        bgImage.setBackgroundResource(bgImageRes);
        mainImage.setBackgroundResource(mainImageRes);
        topText.setText(topStringRes);
        bottomText.setText(bottomStringRes);

        return textView;
    }

    private static View createDualImagePage(Context context, int bgImageRes, int mainImageRes, int mainImage2Res, int topStringRes, int bottomStringRes) {
        View textView= LayoutInflater.from(context).inflate(R.layout.page_item, null);
        ImageView mainImage = (ImageView) textView.findViewById(R.id.imgPage);
        ImageView mainImage2 = (ImageView) textView.findViewById(R.id.imgPage2);
        ImageView bgImage = (ImageView) textView.findViewById(R.id.img_bg);
        TextView topText = (TextView) textView.findViewById(R.id.tv_top);
        TextView bottomText = (TextView) textView.findViewById(R.id.tv_bottom);

        bgImage.setBackgroundResource(bgImageRes);
        mainImage.setBackgroundResource(mainImageRes);
        mainImage2.setBackgroundResource(mainImage2Res);
        // Made visible here explicitly; the text pages never touch imgPage2, so there it keeps
        // whatever visibility the layout gives it.
        mainImage2.setVisibility(View.VISIBLE);
        topText.setText(topStringRes);
        bottomText.setText(bottomStringRes);

        return textView;
    }

    /**
     * Shared by every build: each createStartPage call replaces it with a dialog bound to that
     * call's context.
     */
    private static LoadingDialog loadingDialog;

    private static View createStartPage(Context context, int startPageImageRes) {
        View startPage= LayoutInflater.from(context).inflate(R.layout.page_item, null);
        ImageView guideImage = (ImageView) startPage.findViewById(R.id.imgPage);
        ImageView mainImage2 = (ImageView) startPage.findViewById(R.id.imgPage2);
        ImageView bgImage = (ImageView) startPage.findViewById(R.id.img_bg);
        ImageButton startButton = (ImageButton) startPage.findViewById(R.id.btn_start_app);

        startButton.setVisibility(View.VISIBLE);
        // The listener keeps this context, which startMainActivity later casts to Activity, so the
        // pages must be built with an Activity context.
        startButton.setOnClickListener(new StartClickListener(context));
        guideImage.setBackgroundResource(startPageImageRes);
        // Unlike the other pages, this second image is set as image content rather than as a
        // background.
        mainImage2.setImageResource(R.drawable.guide_page_image4_2);
        mainImage2.setVisibility(View.VISIBLE);

        // Pins the second image to the parent's bottom. The cast requires imgPage2 in page_item to
        // sit inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainImage2.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainImage2.setLayoutParams(layoutParams);

        bgImage.setBackgroundResource(R.drawable.guide_page_bg);

        loadingDialog = new LoadingDialog(context, new EmptyDialogCallback());
        return startPage;
    }

    private static void startMainActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
        // Finishes the calling activity through ActivityStack, after MainActivity has been
        // started.
        ActivityStack.getInstance().finishActivity((Activity) context);
    }

    /**
     * A raw AsyncTask, so the parameters arrive as Object[]. They must really be a Context[], as
     * StartClickListener passes, or the cast in doInBackground fails.
     */
    static class InitDataTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object... objects) {
            Context[] contexts = (Context[]) objects;
            return initInBackground(contexts);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Passes on the Context or the null that initInBackground returned.
            finishInit((Context) o);
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, and relies on loadingDialog having been
            // set by createStartPage.
            loadingDialog.show();
            loadingDialog.setMessage("正在初始化数据...");
            super.onPreExecute();
        }

        /**
         * The config writes run only when initialize() imported the pack; the first context is
         * then returned for finishInit, otherwise null.
         */
        protected Context initInBackground(Context... contexts) {
            if (!initialize()) return null;
            UniApplication.checkCreated().getAppConfig().saveUserId("0");
            UniApplication.checkCreated().getAppConfig().setFirstRun(false);
            // Subject 26 is the same pack that initialize imports.
            UniApplication.checkCreated().getAppConfig().setSubjectId("26");
            return contexts[0];
        }

        protected void finishInit(Context context) {
            // Dismisses the dialog, then marks the app initialized and leaves the guide; after a
            // failed import the guide stays open and its start button tries again.
            super.onPostExecute(context);
            loadingDialog.dismiss();
            if (context == null) return;
            AppSession.getInstance().getConfig().setInitialized(true);
            startMainActivity(context);
        }
    }

    /**
     * Order matters: assets are copied into the cache root before trident_26.zip is unpacked from
     * there. Course 26 is registered before updateCourse touches it. Returns false when the
     * pack was not imported.
     */
    public static boolean initialize() {
        copyAssets();
        extractTridentZip();
        // copyAssets and extractTridentZip log their own IOExceptions instead of throwing, so the
        // steps go on after a failed copy or unzip. registerCourses is also outside the try below,
        // so its exceptions are not turned into false.
        registerCourses();

        // Any exception here is printed and false returned. The remaining steps, including the
        // final clean, are skipped.
        try {
            // Pack metadata recorded for subject 26. packSize equals the file size that
            // registerCourses gives subject 26.
            long packVersion = 1411969345L;
            int subjectId = 26;
            int needUpdate = 0;
            int packSize = 3326466;

            // Each processor reads a file unpacked into the trident_26 folder of the cache root.
            UnitProcessor.process(OfflineCache.getInstance().getFile("trident_26/unit.json"));
            KeyPointProcessor.process(OfflineCache.getInstance().getFile("trident_26/kp.json"));
            OfflineQuestionProcessor.process(OfflineCache.getInstance().getFile("trident_26/topic.json"));
            CourseManager.getInstance().getSubjectTable().updatePackInfo(packVersion, needUpdate, subjectId, packSize);
            DataCleaner.clearDirectory(OfflineCache.getInstance().getFile());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Inserts three subject rows. Only subject 26 gets download state 1, matching the pack that
     * initialize imports; subjects 29 and 30 get a download URL but no download state here.
     */
    public static void registerCourses() {
        Subject course = new Subject(); // trident_26
        course.setSubjectId(26);
        course.setFileSize(3326466);
        course.setMode(6);
        course.setDownloadState(1);
        course.setKeyword("会计基础");
        course.setDownloadUrl("http://files.example/pack/trident_26.zip");
        CourseManager.getInstance().getSubjectTable().insert(course);

        // The variable is reused; each new Subject is built fully before its own insert.
        course = new Subject(); // trident_29
        course.setSubjectId(29);
        course.setFileSize(1322545);
        course.setMode(6);
        course.setDownloadUrl("http://files.example/pack/trident_29.zip");
        course.setKeyword("财经法规与会计职业道德");
        CourseManager.getInstance().getSubjectTable().insert(course);

        course = new Subject(); // trident_30
        course.setSubjectId(30);
        course.setFileSize(510919);
        course.setMode(6);
        course.setKeyword("初级会计电算化");
        course.setDownloadUrl("http://files.example/pack/trident_30.zip");
        CourseManager.getInstance().getSubjectTable().insert(course);
    }

    /**
     * Deletes any existing local database, then copies one in from raw resources. An IOException
     * becomes an Error, which a catch of Exception does not stop.
     */
    private static void copyDatabase(Context context) {
        LocalDatabaseHelper databaseHelper = new LocalDatabaseHelper(context);
        boolean isExist = databaseHelper.databaseExists();
        if(isExist) {
            Log.i("tag", "The database is exist.");
            databaseHelper.deleteDatabase();
        }
        try {
            databaseHelper.copyDatabaseFromRaw();
        } catch (IOException e) {
            throw new Error("Error copying database");
        }
    }

    /**
     * Copies each top-level asset into the cache root under the same name. An entry that fails to
     * open or copy is logged and skipped, and the loop moves on to the next one.
     */
    public static void copyAssets() {
        Context context = UniApplication.checkCreated();
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(filename);
                // The nested try closes in even if creating out fails; out is closed only if it
                // was opened.
                try {
                    File outFile = new File(OfflineCache.getInstance().getFile(), filename);
                    out = new FileOutputStream(outFile);
                    copyStream(in, out);
                    out.flush();
                } finally {
                    in.close();
                    if (out != null) out.close();
                }
            } catch(IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    /**
     * Copies in chunks of FileUtils.BUFFER_SIZE until read returns -1, writing only the bytes
     * actually read, so the last partial chunk is not padded. Neither stream is closed here.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Unpacks the zip from the cache root. An IOException is printed and swallowed, and initialize
     * goes on to the JSON steps regardless.
     */
    public static void extractTridentZip() {
        try {
            ZipUnpacker.unzip(OfflineCache.getInstance().getFile("trident_26.zip"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cache root, the same call that initialize makes after a successful import.
     */
    private static void prepareCacheDir() {
        DataCleaner.clearDirectory(OfflineCache.getInstance().getFile());
    }
}
