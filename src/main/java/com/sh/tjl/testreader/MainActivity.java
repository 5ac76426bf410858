/*
 * Test screen with two buttons that open fixed files from the external storage root in the reader:
 * a plain-text book through ReadActivity and an EPUB through ReadEPubActivity with a VIEW intent.
 * Each button does nothing when its file is absent.
 */
package com.sh.tjl.testreader;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.sh.tjl.testreader.activity.ReadActivity;
import com.sh.tjl.testreader.activity.ReadEPubActivity;
import com.sh.tjl.testreader.bean.Recommend;
import com.sh.tjl.testreader.utils.FileUtils;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /**
     * The text book's file name also serves as its id and title in getData.
     */
    private String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/14936.txt";

    private Button testBtn;

    private Button epubBtn;

    private String epubPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/66485.epub";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testreader_activity_main);
        testBtn = (Button) findViewById(R.id.test_btn);
        epubBtn = (Button) findViewById(R.id.epub_btn);
        testBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        epubBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getEpubData();
            }
        });
    }

    /**
     * Builds a RecommendBooks entry marked as from SD, with the formatted file size in
     * lastChapter, copies the file to the chapter-1 path for its id and opens ReadActivity.
     */
    private void getData() {
        Log.e(MainActivity.class.getName(), "path--->" + path);
        File file = new File(path);
        if (file.exists()) {
            Recommend.RecommendBooks book = new Recommend.RecommendBooks();
            book._id = file.getName();
            book.path = path;
            book.title = file.getName();
            book.isFromSD = true;
            book.lastChapter = FileUtils.formatFileSizeToString(file.length());
            File bookFile = new File(FileUtils.getChapterPath(book._id, 1));
            // The copy is made only when no chapter-1 file exists, so later taps reuse the earlier
            // copy even if the source file changed.
            if (!bookFile.exists()) {
                FileUtils.fileChannelCopy(new File(book.path), new File(FileUtils.getChapterPath(book._id, 1)));
            }
            ReadActivity.startActivity(this, book, book.isFromSD);
        }
    }

    private void getEpubData() {
        File file = new File(epubPath);
        if (file.exists()) {
            Intent intent = new Intent(MainActivity.this, ReadEPubActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // The file is passed as a file Uri with ACTION_VIEW for ReadEPubActivity to open.
            intent.setData(Uri.fromFile(file));
            startActivity(intent);
        }
    }
}
