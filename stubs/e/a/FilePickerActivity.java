/* Stand-in for the document picker's screen (e.a.FilePickerActivity): lists the files with the
 * extensions kept in d_2, found under the external storage, lets the user check them and returns
 * their paths as the string array list extra "SELECTED_DOCS". */
package e.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class FilePickerActivity extends Activity {
    public static final String SELECTED_DOCS = "SELECTED_DOCS";

    public final ArrayList<File> files = new ArrayList<>();
    public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!d_2.f.isEmpty()) {
            setTitle(d_2.f.get(0));
        }
        collect(Environment.getExternalStorageDirectory(), new HashSet<>(d_2.e_4));
        Collections.sort(files, (x, y) -> x.getName().compareToIgnoreCase(y.getName()));

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        boolean single = d_2.a == 1;
        listView = new ListView(this);
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single
                ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        for (int k = 0; k < files.size(); k++) {
            if (d_2.d.contains(files.get(k).getAbsolutePath())) {
                listView.setItemChecked(k, true);
            }
        }
        TextView empty = new TextView(this);
        empty.setText("No files found");
        empty.setGravity(Gravity.CENTER);

        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.setEmptyView(empty);
        setContentView(root);
    }

    /** Returns the checked files' paths with RESULT_OK. */
    public void finishWithSelection() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int k = 0; k < files.size(); k++) {
            if (checked != null && checked.get(k)) {
                paths.add(files.get(k).getAbsolutePath());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECTED_DOCS, paths));
        finish();
    }

    /** Adds the files under dir whose names end with one of the extensions; hidden ones are skipped. */
    void collect(File dir, Set<String> extensions) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, extensions);
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot >= 0 && extensions.contains(name.substring(dot).toLowerCase(Locale.ROOT))) {
                files.add(child);
            }
        }
    }
}
