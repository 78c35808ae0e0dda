/*
 * Utilities used by AndroidHelper: locale detection, bitmap loading, JPEG compression, saving to
 * external storage, sharing, and the rate and quit dialogs. share chains several of them. It loads
 * the icon, re-encodes it as a JPEG of about 80 KB or less, and writes it as capture.jpg in the
 * numbergame folder. It then starts an ACTION_SEND intent, carrying the image when the file exists
 * or plain text when storage was not mounted. Every method that shows UI or opens assets reads
 * AndroidHelper._context, so AndroidHelper.setContext must have run, and the dialog text follows
 * AndroidHelper._isChinese.
 */
package com.obnenor.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public class MMUtil {

	public static boolean isChineseLanguage(Context _context){
		boolean value = false;
		Resources resources = _context.getResources();
		Configuration configuration = resources.getConfiguration();
		
		Locale locale = configuration.locale;
		String language = locale.getLanguage();
		// Locale language codes are lower case, so a Chinese locale reports zh and sets the flag;
		// the country part is not checked.
		if(language.endsWith("zh"))
		value = true;
		return value;
	}
	
    /**
     * Both values are read once when the class loads, so storage mounted or removed later is not
     * reflected.
     */
    private static String sdState = Environment.getExternalStorageState();
    private static String path = Environment.getExternalStorageDirectory()
            .toString();
    // loads the bitmap at the path, or the bundled share icon if the file is missing
    public static Bitmap getBitmapFromPath(String path){
    	Bitmap bitmap = null;
    	File file = new File(path);
		// Returns null when the asset cannot be opened or when either decode fails.
		if(!file.exists()){
			try
            {
				bitmap = BitmapFactory.decodeStream(AndroidHelper._context.getAssets().open("res/other/share_icon.png"));
               
            }
            catch(Exception e)
            {
            }
		}else{
			bitmap = BitmapFactory.decodeFile(path);
		}
    	
        return bitmap;
    }
    // re-encodes as JPEG, lowering quality until the data is at most 80 KB or quality 0 was tried
    public static Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;
		// Sizes are floored to whole KB, so 82,000 bytes counts as 80 and stops the loop. For a
		// 200 KB first pass, the first iteration repeats quality 100, then tries 90, 80 and so on
		// until the output fits. After quality 0, options becomes -10 and the loop ends regardless
		// of size.
		while (baos.toByteArray().length / 1024 > 80 && options >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(isBm, null, null);
	}
    // saves to external storage under tempPath if mounted, else saves nothing and returns ""
    public static String saveBitmapWithPath(Bitmap b, String bitName,
            Context _context, String tempPath) {
        FileOutputStream fout = null;
        String path = "";
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(tempPath);
            // Missing folders are created, and an existing file with the same name is overwritten.
            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(tempPath, bitName);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                fout = new FileOutputStream(file);
                // Only .png and .jpg names are encoded; any other name leaves the created file
                // empty.
                if (file.getName().endsWith(".png"))
                    b.compress(Bitmap.CompressFormat.PNG, 100, fout);
                else if (file.getName().endsWith(".jpg"))
                    b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fout != null)
                    try {
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }
            // The path is built by plain concatenation, so tempPath must end with a separator. The
            // path is returned even if writing failed.
            path = tempPath + bitName;
        } else
            path = "";
        return path;
    }

    // saves to the numbergame folder on external storage if mounted, else saves nothing and returns ""
    public static String saveBitmap(Bitmap b, String bitName, Context _context) {
        if (sdState.equals(Environment.MEDIA_MOUNTED)) {
            return saveBitmapWithPath(b, bitName, _context, path + "/numbergame/");
        }
        return "";
    }
	
    public static void share(String title, String strIconPath) {
		Bitmap bmp = getBitmapFromPath(strIconPath);
		// Without a bitmap, nothing is shared and no intent is started.
		if(bmp ==null){
			System.out.println("bmp == null");
			return;
		}
		String strSubject = AndroidHelper.getAppName();
		
		Bitmap scaleBitmap = compressImage(bmp);

		String path = saveBitmap(scaleBitmap, "capture.jpg",
				AndroidHelper._context);
		System.out.println("android path:" +path);
		Intent intent = new Intent(Intent.ACTION_SEND);

		if (path != null && !path.equals("")) {
			File file = new File(path);
			// If the file was never written, for example after a write error, neither a type nor a
			// stream is set.
			if (file != null && file.exists() && file.isFile()) {
				System.out.println("path \u0152\u0192\u00ba\u02db\u00a5\u00ca\u2018\u2044");
				intent.setType("image/jpeg");
				Uri u = null;
				// From Android N a file URI placed in an intent is refused, so a content URI is
				// built through FileProvider. Its authority must match a provider declared as
				// packageName.provider.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					u = FileProvider.getUriForFile(AndroidHelper._context, AndroidHelper._context.getApplicationContext().getPackageName() + ".provider", file);
				} else {
					u = Uri.fromFile(file);
				}
				intent.putExtra(Intent.EXTRA_STREAM, u);
			} else {
				System.out.println("path \u0152\u0192\u00ba\u02db\u2264\u00aa\u00a5\u00ca\u2018\u2044");
			}
		} else {
			// An empty path means storage was not mounted, so only the subject and title text are
			// shared.
			intent.setType("text/plain");
		}
		intent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
		intent.putExtra(Intent.EXTRA_TEXT, title);

		 AndroidHelper._context.startActivity(intent);
	}

	public static void showRateRemind() {
		String str_remind = "";
		String str_comments = "";
		String str_no = "";
		if (AndroidHelper._isChinese) {
			str_remind = "\u53bb\u8bc4\u8bba";
			str_comments = "\u559c\u6b22\u8fd9\u4e2a\u6e38\u620f\u7684\u8bdd,\u53ef\u4ee5\u7ed9\u6211\u4eec\u4e00\u4e2a\u8bc4\u8bba\u5417?";
			str_no = "\u4e0b\u6b21\u5427";
		}else{
			str_remind = "Rate";
			str_comments = "If you like this game, let us know! ";
			str_no = "No";
		}
		new AlertDialog.Builder(AndroidHelper._context)
		.setTitle(str_remind)
		.setMessage(str_comments)
		.setPositiveButton(AndroidHelper._isChinese?"\u597d\u7684":"Yes", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
				// Opens this package's page in the store; the negative button does nothing beyond
				// closing the dialog.
				AndroidHelper.evaluate();
			}
		})
		.setNegativeButton(str_no, new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();
	}
	
	public static void keyback() {
		String tanhao = "";
		
		String ok = "";
		String cancel = "";
		if (AndroidHelper._isChinese) {

			tanhao = "\u9000\u51fa\u6e38\u620f?";
			ok = "\u786e\u5b9a";
			cancel = "\u53d6\u6d88";
		} else {
			tanhao = "Quit Game?";
		
			ok = "YES";
			cancel = "NO";
		}
		
		new AlertDialog.Builder(AndroidHelper._context)
				.setTitle(tanhao)

				.setPositiveButton(ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// finish closes the activity, and System.exit(0) then ends the whole
						// process at once.
						AndroidHelper._context.finish();
						System.exit(0);
					}
				}).setNegativeButton(cancel, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {


					}
				}).show();
	}
	
}
