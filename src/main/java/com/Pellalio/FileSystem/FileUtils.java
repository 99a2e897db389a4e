/*
 * Static file helpers: read a text file, list a directory, copy or delete files with a media-scan
 * broadcast, and derive a MIME type. getIconPath combines getMimeType and encodeToString to give
 * each entry an icon string: its own path for images, a bundled image name, or a small JPEG data
 * URI drawn from the first app that can view the type, cached in iconItems.
 */
package com.Pellalio.FileSystem;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {
	/**
	 * Icon cache keyed by MIME type; getIconPath adds entries only while it holds fewer than 10,
	 * so later new types are rebuilt on every call.
	 */
	public static Map<String,String> iconItems = new HashMap<String,String>();

	
	/**
	 * Every line, the last one included, ends with a single '\n'; a missing or unreadable file
	 * gives null rather than an empty string.
	 */
	public static String ReadFromFile(String FilePath){
		
		File file = new File(FilePath);
		StringBuilder text = new StringBuilder();
		 try (BufferedReader br = new BufferedReader(new FileReader(file))) {
		        String line;

		        while ((line = br.readLine()) != null) {
		            text.append(line);
		            text.append('\n');
		        }
		    }
		    catch (FileNotFoundException e) {
				return null;
				  }
		    catch (IOException e) { return null; }

		 return text.toString();
		

	}
	
	//can be use to copy files to application folder
	public static File Copy(File src,String FileName) {
		File newFile = null;
		try {
			// Target is the hidden '.FilesOfApp' folder at the storage root; mkdir's result is
			// ignored so an existing folder is reused, and a file of the same name is overwritten.
			File appFolder = new File(Environment.getExternalStorageDirectory(),
					".FilesOfApp");
			appFolder.mkdir();

			newFile = new File(appFolder, FileName);
			try (InputStream in = new FileInputStream(src);
					OutputStream out = new FileOutputStream(newFile)) {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
		} catch (IOException e) {
			return null;
		}
		return newFile;
	}
	  //can be use to copy files with full path 
	  public static File CopyWithPath(File Orig,String Path,Context act) {
		    File newFile=null;
			try {
				
				newFile = new File(Path);
				try (InputStream in = new FileInputStream(Orig);
						OutputStream out = new FileOutputStream(newFile)) {
					byte[] buf = new byte[1024];
					int len;
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
				// The media scan request is reached only when the copy did not throw, so the
				// scanner learns of the new file.
				act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
			} catch (IOException e) {
				return null;
			}
			return newFile;
		    }
	  //delete file
	  public static boolean Delete(File file,Context act) {
		  
		  boolean res= file.delete();
		  // Sent whether or not the delete succeeded, so the media index is refreshed for that
		  // path either way.
		  act.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		  return res;
		    }
	//read from dir
	public static List<File> ReadFromDir(String dir){
		List<File> result= new ArrayList<File>();
		File files= new File(dir);
		File[] listOfFiles = files.listFiles();
		// unreadable or missing directory
		if (listOfFiles == null)
			return result;

		for (File file : listOfFiles) {
			
			result.add(file);
		}	
        return result;
}
	//get file mime
	public static String getMimeType(String url) {
		String type = "";
		String urlbit = url;
		// Only the text from the last dot reaches the lookup, e.g. '/sdcard/My Song.MP3' becomes
		// '.MP3', then '.mp3', giving extension 'mp3'; a name with no dot is passed whole.
		if(urlbit.lastIndexOf(".")>=0)
			urlbit =	url.substring(url.lastIndexOf("."));

		
		String extension = MimeTypeMap.getFileExtensionFromUrl(urlbit.toLowerCase().replace(" ", "").replace("'", ""));
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension);
		}
		// Unknown extensions give null from MimeTypeMap, so callers always get a string, empty
		// when unknown.
		if (type==null) 
			type = "";
		return type;
	}
	//convert icon image to  base64
	public static String getIconPath(File file,Context act){
				
		String path = file.getPath();
		
		
		String type =FileUtils.getMimeType(path);
		
		 // Set the intent.
	    final Intent intent = new Intent(Intent.ACTION_VIEW);
	    intent.setData(Uri.parse(path));
		// setType clears the data set just above, so the activity query below matches by MIME type
		// alone.
		intent.setType(type);
		
		
	    // Images are their own icon: the path is returned so the page shows the picture itself.
	    if(type.contains("image/"))
	    	return path;
		
		
		
		if(file.isDirectory()){
			return "Folder.png";
		}
		else{
			
		if(iconItems.get(type)!=null)
			return iconItems.get(type);
		
		
			 
		 PackageManager pm = act.getPackageManager();
		 List<ResolveInfo> matches = pm.queryIntentActivities(
		            intent, 0);
		    // The body always returns, so only the first matching app's icon is used; with no
		    // match the method ends at 'file.png'.
		    for (ResolveInfo match : matches) {
		    	  Drawable icon = match.loadIcon(pm);
				
		    	  Bitmap bitmapOrg = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		    	  icon.setBounds(0, 0, bitmapOrg.getWidth(), bitmapOrg.getHeight());
		    	  icon.draw(new Canvas(bitmapOrg));
		    	  // Base64 line breaks are stripped so the data URI stays on one line inside the
		    	  // string JsInterface builds.
		    	  String icoString=encodeToString(bitmapOrg).replace("\n", "");
				  if(iconItems.size()<10)
				  iconItems.put(type, icoString);
				  return icoString;
				   
				    
		    }
		 
		
		}
		
		return "file.png";
	}
	public static String encodeToString(Bitmap image) {
        Bitmap bm = image;
        
        // Width is fixed at 32 and height follows the aspect ratio, truncated: a 64x32 icon gives
        // ratio 2.0 and a 32x16 result.
        double aspectRatio = (double) bm.getWidth() / bm.getHeight();
        int targetWidth = 32;
        int targetHeight = (int) (targetWidth / aspectRatio);
        
        
        bm = Bitmap.createScaledBitmap(bm,targetWidth, targetHeight, false);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos); //bm is the bitmap object   
        byte[] byteArrayImage = baos.toByteArray();

        String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

        return "data:image/jpg;base64,"+encodedImage;
}

}
