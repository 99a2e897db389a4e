/*
 * Page-facing bridge: each listing method reads a directory through FileUtils.ReadFromDir and
 * returns a JavaScript array literal of {isDir, path, icon, name} entries. History is the static
 * fileHistory stack, shared with MainActivity, plus lastPath: each move pushes the current
 * lastPath before switching, and getFileListBack pops it. Files and store pages are opened through
 * the hosting activity.
 */
package com.Pellalio.FileSystem;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JsInterface {
	public static List<String> fileHistory = new ArrayList<String>();
	/**
	 * Starts empty; MainActivity calls getFileList() once at start-up so it holds the storage root
	 * before any move is recorded.
	 */
	String lastPath = "";
	MainActivity act;
	public JsInterface(MainActivity curAct)
	{ 
			
		act = curAct;
		
	}
	 /**
	  * Lists the storage root without pushing history, unlike the other listing methods.
	  */
	 public  String getFileList()
	{
			List<File> files = FileUtils.ReadFromDir(Environment.getExternalStorageDirectory().getAbsolutePath());
	        lastPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	        return createfilesJsonArr(files);
	        
	}
	public  String getFileList(String path)
	{
		fileHistory.add(lastPath);
		List<File> files = FileUtils.ReadFromDir(path);
	    lastPath = path;
	return createfilesJsonArr(files);
	       
	}
	
	public  String getFileParent(String path)
	{
	   // History is pushed even when the path has no parent and an empty string is returned.
	   fileHistory.add(lastPath);
	   File file = new File(path);
	   
	   String newPath = file.getParent();
	   if(newPath==null)
	       return "";
	   
	   List<File> files = FileUtils.ReadFromDir(newPath);
	   lastPath=newPath;
	   return createfilesJsonArr(files);  
	}
	
	public  String getFileListBack()
	{
	   if(fileHistory.size()==0)
	    return "";
	    
	   String path = fileHistory.get(fileHistory.size()-1);
	   List<File> files = FileUtils.ReadFromDir(path);
	   fileHistory.remove(fileHistory.size()-1);
	   lastPath=path;
	   return createfilesJsonArr(files);  
	}
	private  String createfilesJsonArr(List<File> files)
	{
		   String json="[";
		    // Sorts the caller's list in place by path, so folders and files are mixed in name
		    // order.
		    Collections.sort(files);
		    for(int i=0;i<files.size();i++)
		    {
		    	 // Keys are unquoted, so the result is a JavaScript object literal rather than
		    	 // strict JSON; each entry also costs an icon lookup.
		    	 json+="{isDir : "+files.get(i).isDirectory()+",";
			     json+="path : \""+escapeJsString(files.get(i).getPath())+"\", ";
			     json+="icon : \""+escapeJsString(FileUtils.getIconPath(files.get(i),act))+"\", ";
			     json+="name : \""+escapeJsString(files.get(i).getName())+"\"}";
			     if(i<files.size()-1)
					   json+=",";
		    }
			  
			   // An empty or unreadable folder yields one placeholder entry whose path is
			   // 'EmptyDir' instead of an empty array.
			   if(files.size()==0)
			   {
				   json+="{isDir : false,";
				   json+="path : \"EmptyDir\", ";
				   json+="icon : \"\", ";
				   json+="name : \"\"}";
			   }
			   json+="]";
			   return json;
	}
	
	private static String escapeJsString(String value)
	{
		if (value == null)
			return "";
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == '\u2028' || c == '\u2029')
						sb.append(String.format("\\u%04x", (int) c));
					else
						sb.append(c);
			}
		}
		return sb.toString();
	}
	
	public   void ShowFile(String path)
    {
    	
    	  Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
       
          String type =FileUtils.getMimeType(path);
          // Unknown types fall back to text/plain so a viewer can still be offered.
          if(type=="")type ="text/plain";
          
          
                 
          intent.setDataAndType(Uri.fromFile(new File(path)),
                  type);
                   act.startActivity(intent);
    }
    
    public   String getPackName()
    {
    	
    	  
    return act.getPackageName();
    }
	
    public  void openMarket(String appPackageName)
    {
        // Tries the store app's market: scheme first, then the store's web page when no app
        // handles it.
        try {
        	act.startActivity(new Intent(Intent.ACTION_VIEW, Uri
            .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
        	act.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                        + appPackageName)));
        }
    }

}
