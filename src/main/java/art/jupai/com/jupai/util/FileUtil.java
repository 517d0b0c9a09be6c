/*
 * Static helpers for local files: take a name's extension, delete a file, look for a cached .amr
 * recording by id, and rename a file. Missing or conflicting files are reported through LogUtil
 * rather than by throwing.
 */
package art.jupai.com.jupai.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地文件管理
 * 
 */
public class FileUtil {

	private static final int VOICE_CACHE_SIZE = 500;
	
	/**
	 * 获取文件格式
	 * @param fileName
	 * @return
	 */
	public static String getFileFormat(String fileName) {
		// Returns the text after the last dot, e.g. "a.tar.gz" gives "gz"; empty input, a name
		// with no dot, or "name." all give "".
		String format = "";
		if (StringUtil.isEmpty(fileName)) {
			return format;
		}
		int point = fileName.lastIndexOf('.');
		if (point < 0) {
			return format;
		}
		format = fileName.substring(point + 1);
		return format;
	}

	/**
	 * 删除指定的文件或目录，不存在时只记录日志
	 * 
	 * @param file
	 *            要删除的目录或文件
	 */
	public static void deleteFile(File file) {
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists()) {
			// A file is deleted here and the delete below is then tried again; a directory only
			// gets the log message and the delete below, which File.delete completes only when the
			// directory is empty.
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				LogUtil.showLog("路径是目录，不是文件");
			}
			file.delete();
		} else {
			LogUtil.showLog("文件不存在");
		}
	}
	
	/**
	 * 判断录音文件的在缓存中是否存在
	 * @param id
	 * @return
	 */
	public static boolean isExistInCache(String id) {
		boolean isExist = false;
		// Searches only the top level of the insuerhelper folder on external storage for a file
		// named id + ".amr", e.g. id "42" matches "42.amr".
		String dir= Environment.getExternalStorageDirectory()+"/insuerhelper";
		
		File voiceRootDir = new File(dir);
		if (voiceRootDir.exists()) {
			File[] fileAyy = voiceRootDir.listFiles();
			// listFiles can return null, e.g. on an I/O error, which the loop treats as no match.
			for (int i = 0; fileAyy != null && i < fileAyy.length; i++) {
				if ((id+".amr").equals(fileAyy[i].getName())) {
					isExist = true;
					
					return isExist;
				}
			}
			return isExist;
		} else {
			LogUtil.showLog("目录不存在");
			return isExist;
	    }
	}
	
	/**
	 * 将语音文件重命名
	 * @param oldName
	 * @param newName
	 */
	
	public static void renameFile(String oldName,String newName){
	    // Nothing is renamed when the names are equal, the source is missing, or the target
	    // already exists; each case is only logged.
	    if(!oldName.equals(newName)){
	        File oldfile=new File(oldName);
	        File newfile=new File(newName);
	        LogUtil.showLog("try to rename from "+oldfile +" to  "+newName);
	        
	        if(!oldfile.exists()){
	            LogUtil.showLog(oldName + "已经不存在！");
	            return;
	        }
	        if(newfile.exists()){//若在该目录下已经有一个文件和新文件名相同，则不允许重命名
	        	LogUtil.showLog(newName + "已经存在！");
	        	
	        } else{
	            oldfile.renameTo(newfile);
	        }
	    }else{
	        LogUtil.showLog("新文件名和旧文件名相同...");
	    }
	}


	
	
}
