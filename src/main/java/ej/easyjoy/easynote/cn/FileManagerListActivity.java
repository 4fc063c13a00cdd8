/*
 * Browses folders under external storage with a breadcrumb row and a file list. Each view has its
 * own FileListAdapter, and item clicks in either go to a FileItemCall on this activity. onCreate
 * builds the view binding by hand, wires the back, search and sort controls, then loads the
 * storage root. Each navigation runs loadPathItems, which rebuilds the breadcrumb list in place
 * and passes a LoadPathTask the folder to walk, and loadDirectory, which lists the folder and
 * passes the entries to a LoadDirectoryTask; both tasks run on the IO dispatcher in the lifecycle
 * scope. currentFolder tracks the open folder so onBackPressed can climb one level at a time back
 * to the root.
 */
package ej.easyjoy.easynote.cn;

import ui.FileItem;
import ui.FileItemCall;
import ui.FileListAdapter;
import ui.LoadDirectoryTask;
import ui.LoadPathTask;
import ui.ManagerClickListener;
import ui.PathItem;
import ui.SearchIconClickListener;
import ui.SelectionAdapter;

import bindings.FileManagerListBinding;

import callbacks.SharedCallback;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import java.io.File;
import java.util.ArrayList;

import common.SharedCompanion;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class FileManagerListActivity extends AppCompatActivity {
    /**
     * Initial sort mode set in onCreate, shown with the sort_by_size label.
     */
    public static final int DEFAULT_SORT_MODE = 0;

    // Companion object initialization.
    static {
        new SharedCompanion(19, 0);
    }

    /**
     * Assigned once in onCreate; read it through getBinding, which fails fast while it is still
     * unset.
     */
    public FileManagerListBinding binding;

    /**
     * Folder shown in the list; null means the storage root is shown, and onBackPressed then falls
     * back to the default back behaviour.
     */
    public FileItem currentFolder;
    public String selectedPath;
    public Integer sortMode;
    /**
     * Breadcrumb entries. The same list object is submitted to the breadcrumb adapter in onCreate,
     * and loadPathItems clears and refills it rather than replacing it.
     */
    public ArrayList listItems;
    public SelectionAdapter selectionAdapter;

    /**
     * Despite the names, fileAdapter backs pathListView (the breadcrumb row) and pathAdapter backs
     * fileListView (the folder contents).
     */
    public FileListAdapter fileAdapter;
    public FileListAdapter pathAdapter;

    /**
     * Throws Kotlin's UninitializedPropertyAccessException instead of returning null; the trailing
     * throw null is never reached and only satisfies the compiler.
     */
    public final FileManagerListBinding getBinding() {
        FileManagerListBinding current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * The storage-root entry is always the first breadcrumb. For example, loading ".../Music"
     * leaves the list as [root] until the LoadPathTask acts on the Music File and the fresh list
     * it is given. listItems is created lazily, so this works even before onCreate has created it.
     */
    public final void loadPathItems(String str) {
        if (this.listItems == null) {
            this.listItems = new ArrayList();
        }
        ArrayList list = this.listItems;
        Intrinsics.checkNotNull(list);
        // Clearing keeps the list identity the adapter already holds.
        list.clear();
        Object companion = PathItem.Companion;
        String string = getResources().getString(2131755225);
        String path = Environment.getExternalStorageDirectory().getPath();
        PathItem rootItem = new PathItem(string, path);
        ArrayList arrayList = this.listItems;
        Intrinsics.checkNotNull(arrayList);
        arrayList.add(rootItem);
        // The File is wrapped in an ObjectRef so the background task can read, and possibly replace,
        // the value it walks.
        Ref.ObjectRef fileRef = new Ref.ObjectRef();
        fileRef.element = new File(str);
        ArrayList arrayList2 = new ArrayList();
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        // Launched in the lifecycle scope, so the task is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadPathTask(fileRef, arrayList2, this, null));
    }

    /**
     * listFiles runs here on the calling thread; only the work on its result moves to IO. It
     * returns null when the path is not a readable directory, and the task then receives that
     * null. The two empty lists are handed over for the task to use.
     */
    public final void loadDirectory(String str) {
        File file = new File(str);
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        File[] listFiles = file.listFiles();
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(this);
        BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadDirectoryTask(listFiles, this, arrayList, arrayList2, null));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(9232);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(getResources().getColor(R.color.line));
        window.setNavigationBarColor(getResources().getColor(R.color.line));
        // Inflated without a parent; the root itself is cast to LinearLayout and becomes the
        // content view.
        View view = getLayoutInflater().inflate(2131492893, null, false);
        // Each required child view is looked up in turn; the id of the first missing one is reported.
        int missingId = 2131296351;
        ImageView backView = (ImageView) ViewBindings.findChildViewById(view, 2131296351);
        if (backView != null) {
            missingId = 2131296387;
            RecyclerView fileListView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296387);
            if (fileListView != null) {
                missingId = 2131296468;
                RecyclerView pathListView = (RecyclerView) ViewBindings.findChildViewById(view, 2131296468);
                if (pathListView != null) {
                    LinearLayout layout = (LinearLayout) view;
                    missingId = 2131296539;
                    LinearLayout sortLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131296539);
                    if (sortLayout != null) {
                        missingId = 2131296540;
                        TextView sortText = (TextView) ViewBindings.findChildViewById(view, 2131296540);
                        if (sortText != null) {
                            missingId = 2131296548;
                            ImageView searchIcon = (ImageView) ViewBindings.findChildViewById(view, 2131296548);
                            if (searchIcon != null) {
                                missingId = 2131296557;
                                TitleSearchView searchView = (TitleSearchView) ViewBindings.findChildViewById(view, 2131296557);
                                if (searchView != null) {
                                    // The root layout fills two slots of the binding, the root and
                                    // a named child.
                                    this.binding = new FileManagerListBinding(layout, backView, fileListView, pathListView, layout, sortLayout, sortText, searchIcon, searchView);
                                    setContentView((LinearLayout) getBinding().root);
                                    // The back button and the sort layout share
                                    // ManagerClickListener, told apart by the 0 and 1 passed with
                                    // it. The search icon listener also receives the binding, and
                                    // the search view's query callback is a SharedCallback bound
                                    // to this activity.
                                    FileManagerListBinding binding = getBinding();
                                    ((ImageView) binding.backView).setOnClickListener(new ManagerClickListener(this, 0));
                                    ((ImageView) binding.searchIcon).setOnClickListener(new SearchIconClickListener(binding, 0, this));
                                    ((TitleSearchView) binding.searchView).setVisibility(8);
                                    ((TitleSearchView) binding.searchView).setSearchCall(new SharedCallback(22, this));
                                    ((LinearLayout) binding.sortLayout).setOnClickListener(new ManagerClickListener(this, 1));
                                    // Breadcrumb adapter in mode 1 with its FileItemCall. Its list
                                    // is submitted right away, so the root entry that
                                    // loadPathItems adds later goes into the list the adapter
                                    // already holds.
                                    this.fileAdapter = new FileListAdapter(1);
                                    ((RecyclerView) binding.pathListView).setAdapter(this.fileAdapter);
                                    ((RecyclerView) binding.pathListView).setLayoutManager(new LinearLayoutManager(this, 0, false));
                                    FileListAdapter firstAdapter = this.fileAdapter;
                                    Intrinsics.checkNotNull(firstAdapter);
                                    firstAdapter.call = new FileItemCall(this);
                                    if (this.listItems == null) {
                                        this.listItems = new ArrayList();
                                    }
                                    FileListAdapter itemsAdapter = this.fileAdapter;
                                    Intrinsics.checkNotNull(itemsAdapter);
                                    itemsAdapter.submitItems(this.listItems);
                                    // Contents adapter in mode 0 on fileListView, which also gets
                                    // vertical overscroll bounce.
                                    this.pathAdapter = new FileListAdapter(0);
                                    ((RecyclerView) binding.fileListView).setAdapter(this.pathAdapter);
                                    ((RecyclerView) binding.fileListView).setLayoutManager(new LinearLayoutManager(this, 1, false));
                                    RecyclerView listView = (RecyclerView) binding.fileListView;
                                    OverScrollDecoratorHelper.setUpOverScroll(listView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
                                    FileListAdapter secondAdapter = this.pathAdapter;
                                    Intrinsics.checkNotNull(secondAdapter);
                                    secondAdapter.call = new FileItemCall(this);
                                    String path = Environment.getExternalStorageDirectory().getPath();
                                    // Startup state: sort mode 0 with its label, no selected path,
                                    // and the storage root loaded into both views after the
                                    // adapters and callbacks are in place.
                                    this.sortMode = Integer.valueOf(DEFAULT_SORT_MODE);
                                    ((TextView) getBinding().sortText).setText(getResources().getString(R.string.sort_by_size));
                                    this.selectedPath = null;
                                    Intrinsics.checkNotNull(path);
                                    loadPathItems(path);
                                    loadDirectory(path);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; missingId then holds the id of the first absent view,
        // turned into its resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onBackPressed() {
        // Example: from ".../0/A/B", back opens A. From A the parent equals the storage root, so
        // currentFolder is cleared and the root reloads. One more back press goes to super.
        if (this.currentFolder != null) {
            FileItem folder = this.currentFolder;
            Intrinsics.checkNotNull(folder);
            // The parent is compared to the storage root by path string, not by file identity.
            File parentFile = new File(new File(folder.path).getParent());
            if (Intrinsics.areEqual(parentFile.getPath(), Environment.getExternalStorageDirectory().getPath())) {
                this.currentFolder = null;
                String path = Environment.getExternalStorageDirectory().getPath();
                loadPathItems(path);
                String path2 = Environment.getExternalStorageDirectory().getPath();
                loadDirectory(path2);
            } else {
                Object companion = FileItem.Companion;
                String name = parentFile.getName();
                long length = parentFile.length();
                long lastModified = parentFile.lastModified();
                String path3 = parentFile.getPath();
                // The rebuilt FileItem marks the parent as a directory (true) and carries its size
                // and modification time; the null slot is left empty.
                this.currentFolder = new FileItem(name, true, length, lastModified, null, path3);
                FileItem parentFolder = this.currentFolder;
                Intrinsics.checkNotNull(parentFolder);
                // Breadcrumbs and contents are both reloaded for the new folder, breadcrumbs
                // first.
                loadPathItems(parentFolder.path);
                FileItem loadedFolder = this.currentFolder;
                Intrinsics.checkNotNull(loadedFolder);
                loadDirectory(loadedFolder.path);
            }
            return;
        }
        super.onBackPressed();
    }
}
