/*
 * Converts a path to a flat name by replacing each '/' with a marker and appending 'finish.txt',
 * and back again.
 */
package com.Pellalio.FileSystem;

public class GalleryLockUtils {
	
	public static String PathToName(String path){
		
		
		return path.replace("/", "L_LL_L")+"finish.txt";
		
	}
	public static String NameToPath(String name){
		
		
		return name.replace("L_LL_L", "/").replace("finish.txt", "");
		
	}
		
}
