/*
 * Lets the user browse the file system as a list, starting at "/". Each call to loadDirectory
 * rebuilds the name and path lists and installs a new adapter. Below the root, a "back" entry
 * pointing to the parent directory is listed first. Item clicks go to a FileItemClickListener
 * built with this activity. returnSelectedPath sends selectedPath back under "filepath" with
 * result code 2 and closes the screen.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.lesdo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FormFiles extends Activity{
	private ListView fileListView;
	private final String rootPath = "/";
	private List<String> nameList = null;
	List<String> pathList=null;
	String selectedPath;
	@Override
	public void onCreate(Bundle save){
		super.onCreate(save);
		setContentView(R.layout.frmfiles);
		fileListView=(ListView)this.findViewById(R.id.frmfiles_listview);
		loadDirectory(rootPath);
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
		
	}
	final void returnSelectedPath(){
		 //将选择好的内容带回去
		Intent backIntent = new Intent();
		backIntent.putExtra("filepath", selectedPath);
		// The caller must match result code 2 to read the "filepath" extra.
		setResult(2, backIntent);
		finish();
	}
		//加载显示文件的目录
	final void loadDirectory(String path){
			// Both lists are parallel: nameList at index i labels pathList at index i, so entries
			// must always be appended in pairs.
			nameList =new ArrayList<String>();
			//获取路径
			pathList=new ArrayList<String>();
			File scardFile = new File(path);
			
			// Only non-root directories get "back"; for example "/sdcard" adds "back" mapped to
			// its parent "/".
			if(!rootPath.equals(path)){
				nameList.add("back");
				pathList.add(scardFile.getParent());
			}
			File[] files = scardFile.listFiles();
			// 无法读取的目录返回 null
			if(files != null){
				for(File file:files){
					nameList.add(file.getName());
					pathList.add(file.getPath());
					
				}
			}
			fileListView.setAdapter(new FileListAdapter(this,nameList,pathList));
		}
}
