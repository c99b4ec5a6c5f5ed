/*
 * Android test that fills the app's offline data from bundled assets. One path copies each name
 * listed at the asset root into the OfflineCache directory, unpacks trident_47.zip obtained from
 * OfflineCache, and feeds unit.json, kp.json and topic.json to the unit, key-point and question
 * processors in that order. The test methods instead parse the same three files straight from
 * assets. Two more methods seed the subject table with fixed rows through CourseManager.
 */
package com.pellavia.kj.test;

import android.content.res.AssetManager;
import android.test.AndroidTestCase;
import android.util.Log;

import com.pellavia.android.common.UniApplication;
import com.pellavia.kj.core.CourseManager;
import com.pellavia.kj.download.OfflineCache;
import com.pellavia.kj.offline.process.KeyPointProcessor;
import com.pellavia.kj.offline.process.OfflineQuestionProcessor;
import com.pellavia.kj.offline.process.UnitProcessor;
import com.pellavia.kj.offline.process.ZipUnpacker;
import com.pellavia.kj.request.Subject;
import com.pellavia.kj.util.DataLoader;
import com.pellavia.kj.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * JUnit 3 runs only public no-argument methods whose names start with test, so testLoadUnit,
 * testLoadKp and testLoadTopic run automatically; the other public methods run only when something
 * calls them.
 */
public class DataLoaderTest extends AndroidTestCase {
    /**
     * Runs copy, unpack and parse in sequence, and reads the three JSON files from the trident_47
     * folder that the unpacking step produces.
     */
    public void loadAllData() {
        copyAssetsToDisk();
        extractTrident47();
        try {
            // An exception from one processor skips the processors after it, and it is only
            // printed rather than rethrown.
            UnitProcessor.process(OfflineCache.getInstance().getFile("trident_47/unit.json"));
            KeyPointProcessor.process(OfflineCache.getInstance().getFile("trident_47/kp.json"));
            OfflineQuestionProcessor.process(OfflineCache.getInstance().getFile("trident_47/topic.json"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyAssetsToDisk() {
        // Asset names are listed relative to the asset root, and each one is then opened and
        // copied under the same name.
        AssetManager assets = UniApplication.checkCreated().getAssets();
        String[] files = null;
        try {
            files = assets.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        // A failure on one file is logged and the loop goes on to the next name.
        for(String filename : files) {
            try {
                InputStream in = assets.open(filename);
                // Each asset keeps its name inside the OfflineCache directory, and
                // FileOutputStream overwrites any existing file of that name.
                File outFile = new File(OfflineCache.getInstance().getFile(), filename);
                OutputStream out = new FileOutputStream(outFile);
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            }catch (IOException e) {
                Log.e("tag", "Failed to copy asset file: " + filename, e);
            }
        }
    }

    /**
     * Writes only the count returned by each read, so the last chunk, usually shorter than the
     * buffer, does not write leftover bytes from the previous fill; the loop stops when read
     * returns -1 at end of stream.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[FileUtils.BUFFER_SIZE];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    public void loadTrident48(){
       // Hands the whole trident_48 folder to DataLoader in one call, instead of running the
       // processors step by step as loadAllData does.
       DataLoader.load(OfflineCache.getInstance().getFile("trident_48"));

    }

    public void extractTrident47(){
        try {
            // An IOException from unpacking is printed and swallowed, so loadAllData still goes on
            // to the processors when the archive could not be unpacked.
            ZipUnpacker.unzip(OfflineCache.getInstance().getFile("trident_47.zip"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses unit.json directly from assets rather than from the cache directory, and wraps any
     * exception, checked or not, in a RuntimeException so the test fails with the cause attached.
     */
    public void testLoadUnit(){
        InputStream inputStream = null;
        try {
            inputStream = UniApplication.checkCreated().getResources().getAssets().open("unit.json");
            UnitProcessor.process(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            // The stream is closed whether or not parsing threw, and a close error is only printed
            // so it cannot replace the parse failure.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as testLoadUnit, applied to kp.json and KeyPointProcessor.
     */
    public void testLoadKp(){
        InputStream inputStream = null;
        try {
            inputStream = UniApplication.checkCreated().getResources().getAssets().open("kp.json");
            KeyPointProcessor.process(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as testLoadUnit, applied to topic.json and OfflineQuestionProcessor.
     */
    public void testLoadTopic(){
        InputStream inputStream = null;
        try {
            inputStream = UniApplication.checkCreated().getResources().getAssets().open("topic.json");
            OfflineQuestionProcessor.process(inputStream);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Two rows: subject 1 with mode 0, then subject 2 whose mode 1 equals subject 1's id.
     */
    public void insertBasicSubjects() {
        Subject request = new Subject();
        request.setSubjectId(1);
        request.setMode(0);
        request.setKeyword("银行从业资格考试");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(2);
        request.setMode(1);
        request.setKeyword("银行");
        CourseManager.getInstance().getSubjectTable().insert(request);
    }

    /**
     * Each exam row is inserted with mode 0 and is followed by rows whose mode equals that exam's
     * subject id. For example, ids 25 and 27 carry mode 5 after subject 5, and ids 47, 46, 48, 49,
     * 50 and 53 carry mode 9 after subject 9.
     */
    public void insertAllSubjects(){
        Subject request = new Subject();
        request.setSubjectId(5);
        request.setMode(0);
        request.setKeyword("期货从业资格考试");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(25);
        request.setMode(5);
        request.setKeyword("期货基础知识");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(27);
        request.setMode(5);
        request.setKeyword("期货法律法规");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(6);
        request.setMode(0);
        request.setKeyword("会计从业资格考试");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(26);
        request.setMode(6);
        request.setKeyword("会计基础");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(29);
        request.setMode(6);
        request.setKeyword("财经法规与会计职业道德");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(30);
        request.setMode(6);
        request.setKeyword("初级会计电算化");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(7);
        request.setMode(0);
        request.setKeyword("全国会计专业技术初级资格考试");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(51);
        request.setMode(7);
        request.setKeyword("初级会计实务");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(52);
        request.setMode(7);
        request.setKeyword("经济法基础");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(8);
        request.setMode(0);
        request.setKeyword("全国会计专业技术中级资格考试");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(43);
        request.setMode(8);
        request.setKeyword("财务管理");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(44);
        request.setMode(8);
        request.setKeyword("经济法（中级）");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(45);
        request.setMode(8);
        request.setKeyword("中级会计实务");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(9);
        request.setMode(0);
        request.setKeyword("注册会计师资格考试");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(47);
        request.setMode(9);
        request.setKeyword("会计");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(46);
        request.setMode(9);
        request.setKeyword("经济法（注会）");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(48);
        request.setMode(9);
        request.setKeyword("审计");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(49);
        request.setMode(9);
        request.setKeyword("财务成本管理");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(50);
        request.setMode(9);
        request.setKeyword("公司战略与风险管");
        CourseManager.getInstance().getSubjectTable().insert(request);

        request = new Subject();
        request.setSubjectId(53);
        request.setMode(9);
        request.setKeyword("税法");
        CourseManager.getInstance().getSubjectTable().insert(request);
    }

    @Override
    protected void setUp() throws Exception {
        super.setUp();

    }

    @Override
    protected void tearDown() throws Exception {
        super.tearDown();
    }
}
