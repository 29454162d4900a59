/*
 * Runs as a background task that fetches a zip archive over HTTP, caches it under decZipToFile,
 * and extracts it into a folder below UtilVar.FILE_PARENT_PATH_BIM, driving a progress bar and
 * label inside a layout the caller supplies. The constructor binds the views and onPreExecute
 * shows the layout. doInBackground downloads and unpacks, sending (type, amount) pairs through
 * publishProgress, which onProgressUpdate interprets on the UI thread; onPostExecute then hides
 * the layout and calls the subclass's success. The static upZipFile overload and UnZipFolder
 * extract archives without the task, and every extractor drops entries that resolve outside their
 * target folder.
 */
package com.mellania.util;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.utils.UtilVar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class DownLoadAndDecZip extends AsyncTask<Void, Integer, Boolean> {
    private String downUrl;//下载urld的地址
    private String decZipToFile;//zip文件存放路径
    private String file_name;//下载下zip名字
    private String folder;//解压后的文件名
    /**
     * Written on the background thread and read by onProgressUpdate as the percentage denominator.
     * It is -1 when the server sends no length.
     */
    int contentLen;//文件的大小
    private LinearLayout ll_progress;//进度条和显示下载进度的控件
    private ProgressBar progress;//进度条
    private TextView tv_content;//进度的文字显示
    /**
     * First value of each publishProgress pair. It tells onProgressUpdate whether the second value
     * is downloaded bytes, the total size or extracted bytes.
     */
    private static final int UPDATE = 2;//下载
    private static final int PROGRESS_MAX = 1;//总大小的值
    private static final int JYDATE = 3;//解压
    private String token_key;//令牌的请求头名
    private String token_value;//令牌

    /**
     *
     * @param downUrl 下载的URL
     * @param decZipToFile zip文件存放的路径
     * @param file_name 下载文件的名字
     * @param folder 解压之后的文件夹名字
     */
    public DownLoadAndDecZip(String downUrl, String decZipToFile, String file_name, LinearLayout ll_progress, String token_key, String token_value, String folder) {
        // ll_progress must contain views with the ids progress and tv_content, or the setProgress
        // and setText calls below throw NullPointerException. A null token_key means no header is
        // sent.
        this.downUrl = downUrl;
        this.decZipToFile = decZipToFile;
        this.file_name = file_name;
        this.folder = folder;

        this.ll_progress = ll_progress;
        progress = (ProgressBar) ll_progress.findViewById(R.id.progress);
        tv_content = (TextView) ll_progress.findViewById(R.id.tv_content);
        this.token_key = token_key;
        this.token_value = token_value;
        progress.setProgress(0);
        tv_content.setText("准备下载");


    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        ll_progress.setVisibility(View.GONE);
        // Always passes true, ignoring the doInBackground result, which is itself always true.
        success(true);
    }

    public abstract void success(Boolean aBoolean);



    @Override
    protected Boolean doInBackground(Void... params) {
        File ff = new File(decZipToFile);
        //如果下载出问题，那么久会有异常，需要再次的下载
        while (downUrl != null) {
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(downUrl);// 生成一个URL对象
                httpURLConnection = (HttpURLConnection) url.openConnection();
                if(token_key != null){
                    httpURLConnection.setRequestProperty(token_key,token_value );
                }
                // Both timeouts are 5000 ms. A stalled connect or read throws IOException, which
                // leads to another attempt.
                httpURLConnection.setConnectTimeout(5000);//设置超时，如果5秒内没响应，那么久抛出异常
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.connect();
                InputStream inputStream = httpURLConnection.getInputStream();                    // 取得输入流
                contentLen = httpURLConnection.getContentLength();                    // 查询文件的长度
                // Sets the bar's maximum to the announced length before any bytes arrive, so the
                // increments that follow are measured against it.
                publishProgress(PROGRESS_MAX,contentLen);
                //缓存 --- 那么久下载下了相应的压缩包
                File file = new File(decZipToFile + file_name +".zip");
                // A zip left on disk by an earlier run is reused: the response body is not read,
                // and the cached file goes straight to extraction.
                if (!file.exists()) {
                    file.setReadable(true);
                    file.setWritable(true);
                    file.setExecutable(true);
                    FileOutputStream fileOutputStream = new FileOutputStream(file);

                    byte[] b = new byte[256];
                    int len = 0;
                    while ((len = inputStream.read(b)) != -1) {
                        fileOutputStream.write(b, 0, len);
                        // Each chunk adds its byte count to the bar. With contentLen 2000 and 500
                        // bytes received so far, the label shows 25%.
                        publishProgress(UPDATE,len);
                    }
                    inputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Once the stream is closed, the file length is compared with the announced
                    // size. An unknown (negative) size is accepted; a mismatch deletes the partial
                    // file, so the next pass downloads again.
                    httpURLConnection.disconnect();
                    //如果相同，那就解压，如果不一样，那么久重新下载
                    if (contentLen < 0 || contentLen == file.length()){
                        //解压
                        upZipFile(file, UtilVar.FILE_PARENT_PATH_BIM + File.separator + folder);
                        break;
                    }else{
                        file.delete();
                    }

                } else {
                    //解压
                    try {
                        upZipFile(file, UtilVar.FILE_PARENT_PATH_BIM + File.separator + folder);
                    } catch (IOException e) {
                        // A cached archive that fails to extract is deleted and the exception
                        // rethrown. The outer catch then logs it, and the next pass downloads a
                        // fresh copy.
                        file.delete();
                        throw e;
                    }
                    break;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // Returned whether or not anything succeeded, though the loop itself only exits after a
        // successful extraction.
        return true;
    }

    /**
     * Deletes depth-first: files are removed directly, and directories only after all their
     * children. An empty or unlistable directory is deleted at once, and a missing path is a
     * no-op.
     */
    public void deleteDir(File dir) {
        if (!dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                dir.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                //递归删除目录中的子目录下
                deleteDir(files[i]);
            }

        }
        dir.delete();
    }

    /**
     * 解压缩功能.
     * 将zipFile文件解压到folderPath目录下.
     */
    public void upZipFile(File zipFile, String folderPath) throws IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            // mkdir creates only the last level, so the parent of folderPath must already exist.
            // Parents of individual entries are made with mkdirs further down.
            desDir.mkdir();
        }
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry ze = null;
        while ((ze = zis.getNextEntry()) != null) {
            String zipEntryName = ze.getName();
            File desFile = new File(folderPath + File.separator + zipEntryName);
            // Entries that resolve outside the target, such as ../x, are skipped without writing
            // anything.
            if (!isInsideDir(desDir, desFile)) {
                continue;
            }
            // An existing file is never overwritten; its entry data is skipped when getNextEntry
            // moves on.
            if (!desFile.exists()) {
                //创建文件夹
                File parentFile = desFile.getParentFile();
                parentFile.mkdirs();
                //创建新文件
                desFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(desFile);
                byte[] buf = new byte[1024];
                int readLen = 0;
                while ((readLen = zis.read(buf)) != -1) {
                    fos.write(buf, 0, readLen);
                    // Extracted bytes are added to the same bar as the download, still using
                    // contentLen as the denominator.
                    publishProgress(JYDATE,readLen);
                    fos.flush();
                }
                fos.close();
            }
        }
        zis.close();
    }

    /**
     * Same extraction as the instance version, but usable without a task. No progress is
     * published, and callback.success runs only after the stream closes without an exception.
     */
    public static void upZipFile(File zipFile, String folderPath, UpZipCallback callback) throws IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdir();
        }
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        ZipEntry ze = null;
        while ((ze = zis.getNextEntry()) != null) {
            String zipEntryName = ze.getName();
            File desFile = new File(folderPath + File.separator + zipEntryName);
            if (!isInsideDir(desDir, desFile)) {
                continue;
            }
            if (!desFile.exists()) {
                //创建文件夹
                File parentFile = desFile.getParentFile();
                parentFile.mkdirs();
                //创建新文件
                desFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(desFile);
                byte[] buf = new byte[1024];
                int readLen = 0;
                while ((readLen = zis.read(buf)) != -1) {
                    fos.write(buf, 0, readLen);
                    fos.flush();
                }
                fos.close();

            }
        }
        zis.close();
        callback.success();


    }
    public interface UpZipCallback {
            void success();
        }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. The
     * separator appended to the prefix stops a sibling such as /data/bimx from passing as inside
     * /data/bim, and the base itself also counts as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }
    /**
     * 给定根目录，返回一个相对路径所对应的实际文件名.
     *
     * @param baseDir 指定根目录
     * @param absFileName 相对路径名，来自于ZipEntry中的name
     * @return java.io.File 实际的文件
     */
    public File getRealFileName(String baseDir, String absFileName) {
        // Each path segment is re-read as GB2312 from its ISO-8859-1 bytes. All segments but the
        // last become directories created under baseDir, and the last becomes the returned file.
        // Example: a/b.txt creates baseDir/a and returns baseDir/a/b.txt, while a name with no
        // slash returns baseDir itself.
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);

            }
            if (!ret.exists()) {
                ret.mkdirs();
            }
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            return ret;
        }
        else {
            return ret;
        }
    }
    /**
     * Unlike upZipFile, this creates directory entries explicitly and overwrites existing files.
     * outPathString is not created up front; only the parents of each entry are.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws Exception {
        ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
        ZipEntry zipEntry;
        String szName = "";
        File outDir = new File(outPathString);
        while ((zipEntry = inZip.getNextEntry()) != null) {
            szName = zipEntry.getName();
            if (zipEntry.isDirectory()) {
                //获取部件的文件夹名
                szName = szName.substring(0, szName.length() - 1);
                // The trailing slash was stripped just above, so the entry a/ becomes the folder
                // a.
                File folder = new File(outPathString + File.separator + szName);
                if (!isInsideDir(outDir, folder)) {
                    continue;
                }
                folder.mkdirs();
            } else {
                File file = new File(outPathString + File.separator + szName);
                if (!isInsideDir(outDir, file)) {
                    continue;
                }
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                // 获取文件的输出流
                FileOutputStream out = new FileOutputStream(file);
                int len;
                byte[] buffer = new byte[1024];
                // 读取（字节）字节到缓冲区
                while ((len = inZip.read(buffer)) != -1) {
                    // 从缓冲区（0）位置写入（字节）字节
                    out.write(buffer, 0, len);
                    out.flush();
                }
                out.close();
            }
        }
        inZip.close();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is one of the type codes and values[1] the amount. PROGRESS_MAX replaces the
        // maximum, while UPDATE and JYDATE add to the current progress.
        int type = values[0];
        switch (type) {
            case UPDATE:
                progress.incrementProgressBy(values[1]);
               int percent = (int) (progress.getProgress() * 100.0F / contentLen);// 更新进度
                tv_content.setText("下载进度为：" + percent+"%");
                break;
            case PROGRESS_MAX:
                progress.setMax(values[1]);
                break;
            case JYDATE:
                progress.incrementProgressBy(values[1]);
                int percent1 = (int) (progress.getProgress() * 100.0F / contentLen);// 更新进度
                tv_content.setText("正在解压：" + percent1+"%");
                break;
        }
    }


    @Override
    protected void onPreExecute() {
        tv_content.setText("开始下载");
        ll_progress.setVisibility(View.VISIBLE);
    }



}
