/*
 * Small working replacement for the FolderPicker library, which no registry serves here: browse
 * the folders under external storage and choose one. The chosen path comes back with RESULT_OK
 * under the extra "data".
 */
package lib.folderpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FolderPicker extends Activity {
    private static final String PARENT = "..";
    private final List<File> mEntries = new ArrayList<>();
    private File mRoot;
    private File mCurrent;
    private TextView tvPath;
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        tvPath = new TextView(this);
        layout.addView(tvPath);
        Button btnSelect = new Button(this);
        btnSelect.setText("Select");
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("data", mCurrent.getAbsolutePath()));
                finish();
            }
        });
        layout.addView(btnSelect);
        ListView lvFolders = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvFolders.setAdapter(mAdapter);
        lvFolders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                browse(mEntries.get(position));
            }
        });
        layout.addView(lvFolders, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        mRoot = Environment.getExternalStorageDirectory();
        browse(mRoot);
    }

    /** Shows the folder's subfolders by name, with ".." first below the storage root. */
    private void browse(File folder) {
        mCurrent = folder;
        tvPath.setText(folder.getAbsolutePath());
        mEntries.clear();
        mAdapter.clear();
        if (!folder.equals(mRoot)) {
            mEntries.add(folder.getParentFile());
            mAdapter.add(PARENT);
        }
        File[] children = folder.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                if (child.isDirectory()) {
                    mEntries.add(child);
                    mAdapter.add(child.getName());
                }
            }
        }
    }
}
