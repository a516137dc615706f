/*
 * Part of the stand-in for the image picker library (lib.picker.image.core), which no registry
 * serves. The screen ImagePicker.start opens: it asks for the read permission if needed, lists the
 * device's images from MediaStore (newest first, optionally one folder), lets the user pick up to
 * the maximum and finishes with RESULT_OK and their file paths in the "selectItems" extra. Its
 * views are built in code, so it needs no resources; it must be declared in the app's manifest.
 */
package lib.picker.image.core;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private static final int REQUEST_READ = 1;
    private static final String ALL_FOLDERS = "全部图片";

    private final ImagePicker options = ImagePicker.getInstance();
    /** Every image found, as {path, folder name}. */
    private final List<String[]> images = new ArrayList<>();
    /** The paths the grid shows now. */
    private final List<String> shown = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();

    private TextView doneView;
    private TextView emptyView;
    private Spinner folderSpinner;
    private ImageAdapter adapter;
    private int cellSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(buildViews());
        String permission = readPermission();
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_READ);
        } else {
            loadImages();
        }
    }

    private static String readPermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_READ) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View buildViews() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF2B2B2B);
        bar.setPadding(dp(16), 0, dp(16), 0);
        TextView titleView = new TextView(this);
        titleView.setText(options.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        doneView = new TextView(this);
        doneView.setTextColor(Color.WHITE);
        doneView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        doneView.setPadding(dp(12), dp(8), 0, dp(8));
        doneView.setVisibility(options.singleMode ? View.GONE : View.VISIBLE);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.isEmpty()) {
                    Toast.makeText(ImagePickerActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                } else {
                    finishWith(selected);
                }
            }
        });
        bar.addView(doneView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        folderSpinner = new Spinner(this);
        folderSpinner.setVisibility(View.GONE);
        folderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showFolder(position == 0 ? null : (String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        root.addView(folderSpinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(40)));

        emptyView = new TextView(this);
        emptyView.setText("没有图片");
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0, dp(32), 0, dp(32));
        emptyView.setVisibility(View.GONE);
        root.addView(emptyView);

        int spacing = dp(2);
        cellSize = (getResources().getDisplayMetrics().widthPixels - spacing * 2) / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(spacing);
        grid.setVerticalSpacing(spacing);
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(shown.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        updateDone();
        return root;
    }

    /** Reads the image list from MediaStore off the main thread, then shows it. */
    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String[]> found = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            onImagesLoaded(found);
                        }
                    }
                });
            }
        }, "ImagePicker").start();
    }

    private List<String[]> queryImages() {
        List<String[]> found = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    String folder = cursor.getString(1);
                    found.add(new String[]{path, folder != null ? folder : ""});
                }
            }
        } catch (RuntimeException e) {
            // An unreadable media store leaves the list empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    private void onImagesLoaded(List<String[]> found) {
        images.clear();
        images.addAll(found);
        if (options.showFolder) {
            List<String> folders = new ArrayList<>();
            folders.add(ALL_FOLDERS);
            for (String[] image : images) {
                if (!folders.contains(image[1])) {
                    folders.add(image[1]);
                }
            }
            ArrayAdapter<String> folderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, folders);
            folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            folderSpinner.setAdapter(folderAdapter);
            folderSpinner.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        }
        showFolder(null);
    }

    /** Shows the images of one folder, or all of them for null. */
    private void showFolder(String folder) {
        shown.clear();
        for (String[] image : images) {
            if (folder == null || folder.equals(image[1])) {
                shown.add(image[0]);
            }
        }
        emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onImageClick(String path) {
        if (options.singleMode) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            finishWith(result);
            return;
        }
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < options.maxCount) {
            selected.add(path);
        } else if (options.maxCount == 1) {
            selected.clear();
            selected.add(path);
        } else {
            Toast.makeText(this, "最多只能选择" + options.maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + options.maxCount + ")");
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(ImagePicker.EXTRA_SELECT_ITEMS, new ArrayList<>(paths));
        setResult(RESULT_OK, data);
        finish();
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFEEEEEE);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView mark = new TextView(ImagePickerActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setGravity(Gravity.CENTER);
                mark.setBackgroundColor(0xCC2196F3);
                FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
                markParams.setMargins(0, dp(4), dp(4), 0);
                cell.addView(mark, markParams);
            }
            String path = shown.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            if (options.imageLoader != null) {
                options.imageLoader.loadImage(image, path);
            } else {
                image.setImageBitmap(decodeThumbnail(path));
            }
            cell.getChildAt(1).setVisibility(selected.contains(path) ? View.VISIBLE : View.GONE);
            return cell;
        }
    }

    /** Used only without an image loader: decodes the file scaled down to about the cell size. */
    private Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / (decode.inSampleSize * 2) >= cellSize && bounds.outHeight / (decode.inSampleSize * 2) >= cellSize) {
            decode.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, decode);
    }
}
