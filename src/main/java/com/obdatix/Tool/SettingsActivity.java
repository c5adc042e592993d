/*
 * Lets the user reorder or hide the algorithm options of individual tool pages, saving the choices
 * in the private "Util" SharedPreferences file. Two buttons open a picker of AlgorithmList names
 * with a mode code. Picking a name maps it through Map to a string that prefixes every preference
 * key, and loads that page's stored list of algorithms joined with '-'. Mode 1 shows a
 * drag-sortable list whose confirm button saves the new order. Mode 2 shows a list where each tap
 * flips one algorithm's visibility flag in a JSON object and saves it at once.
 */
package com.obdatix.Tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdatix.Tool.UI.DragAdapter;
import com.obdatix.Tool.UI.DragListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SettingsActivity extends Activity
{
	public SharedPreferences SP;	public SharedPreferences.Editor SPEditor;
	/**
	 * Every AlgorithmList name needs an entry here; the values are only used as preference key
	 * prefixes.
	 */
	public static HashMap<String,String> Map=new HashMap<>();//算法名对应的Activity类名
	static{
	//依次是AlgorithmList 对应
		Map.put("BASE","com.obdatix.Tool.util.BaseActivity");
		Map.put("Code","com.obdatix.Tool.util.CodeActivity");
		Map.put("AES","com.obdatix.Tool.util.AesActivity");
		Map.put("DES","com.obdatix.Tool.util.DesActivity");
		Map.put("Hash","com.obdatix.Tool.util.HashActivity");
		}
	/**
	 * Rows of the picker dialog; the clicked index is looked up here and then passed through Map.
	 */
	public static String[] AlgorithmList={
		"BASE",
		"Code",
		"AES",
		"DES",
		"Hash"
	};
	
	//绑定的方法
	public void Toast(String s){Toast.makeText(this,s,Toast.LENGTH_SHORT).show();}
	/**
	 * R.id.l opens the picker in sort mode and R.id.m in hide mode.
	 */
	public void onClick(View p1)
	{
		switch (p1.getId()){
			case R.id.l:
				algorithmLayout.ListDialog(1);
			break;
			case R.id.m:
				algorithmLayout.ListDialog(2);
		}
	}
	
	private AlgorithmLayout algorithmLayout; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c);
		setTitle("设置");
		SP=getSharedPreferences("Util",MODE_PRIVATE);
		SPEditor=SP.edit();
		// This instance owns the picker and the sort dialog and receives their button clicks. It
		// uses the outer SP and SPEditor, so those must be set first.
		algorithmLayout=new AlgorithmLayout(SettingsActivity.this);
    }
public class AlgorithmLayout extends BaseAdapter implements AdapterView.OnItemClickListener,DialogInterface.OnClickListener{
	
	private DragAdapter dragAdapter;
	private int code;//1=排序,2=隐藏
	private String[] VAlgorithm;//不变的算法列表
	private String[] array;
	private int length;
	private Context context;
	private JSONObject Json;//json(算法的是否显示判断)
	private AlertDialog ListDialog;//算法list
	private AlertDialog SortDialog;//算法排序对话框
	private AlertDialog VisibilityDialog;//算法隐藏对话框
	private String Key;//SharedPreferences的关键词
	private String[] Algorithm;//根据传入参数获取该算法集数组
	public AlgorithmLayout(Context c){context=c;}
	/**
	 * Used only as the hide list's click listener; it holds the page's names and key prefix but no
	 * context.
	 */
	public AlgorithmLayout(String[] Algorithm,String key){this.Algorithm=Algorithm;this.Key=key;}
	/**
	 * Used only as the hide list's adapter. key is the stored visibility JSON text; when it is
	 * null, every name starts visible. If parsing fails, Json becomes null and getView shows a
	 * message instead of setting icons.
	 */
	public AlgorithmLayout(Context context,String[] array,String key){
		this.array=array;
		this.context=context;
		length=array.length;
		try
			{
				if(key!=null)Json=new JSONObject(key);
				else{
					JSONObject js=new JSONObject();
					for(int i=0;i<array.length;i++)js.put(array[i],true);
					Json=js;
				}
		}catch(Exception e)
		{Json=null;	}
		}
	//控制对话框的弹出
	public void ListDialog(int c){
		// Kept so the picker's click handler knows which dialog to open next.
		code=c;
		ListDialog=new AlertDialog
			.Builder(context)
			.setTitle("选择算法")
			.setItems(AlgorithmList,this)
			.show();
	}
	@Override
	public void onClick(DialogInterface p1, int p2)
	{
		// One handler serves several dialogs and tells them apart by identity. The hide dialog's
		// button matches no branch and only closes that dialog.
		if (p1==ListDialog){
			Key=Map.get(AlgorithmList[p2]);
			// A saved custom order takes priority over the plain list stored under the same
			// prefix; if both are empty, there is nothing to edit yet.
			String a=SP.getString(Key+"Algorithm2","");
			if(a.length()==0)a=SP.getString(Key+"Algorithm","");
			if(a.length()==0){Toast("请先进入此算法页面后再操作");return;}
			// "A-B-C" gives three names; this order sets the row positions in both dialogs.
			Algorithm=a.split("-");
			switch (code){
				case 1:
				SortDialog(Algorithm);
				break;case 2:
				VisibilityDialog(Algorithm);
			}
		}
		
		if (p1==SortDialog)
			switch (p2)
			{
				case DialogInterface.BUTTON_POSITIVE:
					String as="";
					StringBuilder sb=new StringBuilder();
					// Joins with a trailing separator that is then cut off: A and B give "A-B-"
					// and then "A-B".
					for(String s:dragAdapter.getData())sb.append(s+"-");//以-分隔
					String s=sb.toString();
					as=s.substring(0,s.length()-1);
					// The saved name is cleared and the index set to -1, dropping any remembered
					// selection that the new order could make stale.
					SPEditor
						.putString(Key+"Algorithm2",as)
						.putString(Key+"AlgorithmName","")
						.putInt(Key+"AlgorithmIndex",-1)
						.apply();
					Toast("设置成功");
				break;
				case DialogInterface.BUTTON_NEUTRAL:
					// Emptying the custom order makes the next read fall back to the plain
					// Algorithm entry.
					SPEditor.putString(Key+"Algorithm2","").apply();
					Toast("重置成功");
					break;
			}
	}
	


	//点击设置列表上的选项
	public void onItemClick(AdapterView<?> p1, View item, int p3, long p4)
	{
		boolean bool;String key,key2;JSONObject json;
		try
		{
			// p3 is the row position, which matches Algorithm because the hide list's adapter was
			// built from the same array.
			key=Algorithm[p3];
			key2=Key+"AlgorithmVisibility";
			//解析JSON--------------------------------------||
			json=SP.getString(key2,null)!=null?new JSONObject(SP.getString(key2,null)):new JSONObject();
			// With no saved flags, every name starts visible, so the first tap hides the tapped
			// one.
			if(SP.getString(key2,null)==null)for(String s:Algorithm)json.put(s,true);
			// getBoolean throws for a name that is missing from the stored JSON, which ends in the
			// catch toast without saving.
			bool=!json.getBoolean(key);
			((ImageView)item.findViewById(R.id.aw)).setImageResource(bool?R.drawable.x:R.drawable.y);
			
			// Saved at once, so the hide dialog's confirm button has nothing left to store.
			json.put(key,bool);
			SPEditor
				.putString(key2,json.toString())
				.putString(Key+"AlgorithmName","")
				.putInt(Key+"AlgorithmIndex",-1)
				.apply();
		}catch(Exception e){
			Toast("坏掉惹");
		}
		
	}
	//算法列表
		//图标显示根据Json中的
		@Override
		public int getCount(){return length;}
		@Override
		public Object getItem(int p1){return null;}
		@Override
		public long getItemId(int p){return p;}
		@Override
		public View getView(int p1, View p2, ViewGroup p3){
	
			if(p2==null)p2=LayoutInflater.from(context).inflate(R.drawable.j,null);
		
			String item=array[p1];
			// Icon x means visible and y means hidden, the same mapping onItemClick uses when it
			// toggles a row.
			if(Json!=null){	
				try{
					((ImageView)p2.findViewById(R.id.aw)).setImageResource(Json.getBoolean(item)?R.drawable.x:R.drawable.y);
				}catch(Exception e){
					Toast.makeText(context,"图像初始化失败",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast
					.makeText(context,"jsonNull",Toast.LENGTH_SHORT)
					.show();
			}
			((TextView)p2.findViewById(R.id.av)).setText(item);
			return p2;
		}

/**************************************算法排序********************************************/
	private void SortDialog(String[] a){
		DragListView list=new DragListView(context);
		list.setScrollBarSize(0);
		// Rows are dragged by the view with id au inside each item.
		list.setDragViewId(R.id.au);
		List<String> list1=new ArrayList<>();
		for(int i=0;i<a.length;i++)list1.add(a[i]);
		dragAdapter=new DragAdapter(context,list1);
		list.setAdapter(dragAdapter);
		SortDialog=new AlertDialog
			.Builder(context)
			.setTitle("算法排序")
			.setView(list)
			.setPositiveButton("确定",this)
			.setNeutralButton("重置",this)
			.show();
	}
	
/**************************************算法隐藏********************************************/
	private void VisibilityDialog(String[] a){
		VAlgorithm=a;
		//处理Json()=========================================||
		String key=SP.getString(Key+"AlgorithmVisibility",null);
			//list 显示
		ListView lv=new ListView(context);lv.setScrollBarSize(0);
		// The adapter and the click listener are separate AlgorithmLayout instances: the first
		// shows the saved flags, and the second updates the preferences when a row is tapped.
		lv.setAdapter(new AlgorithmLayout(context,a,key));
		lv.setOnItemClickListener(new AlgorithmLayout(Algorithm,Key));
		VisibilityDialog=new AlertDialog
			.Builder(context)
			.setTitle("隐藏算法")
			.setView(lv)
			.setPositiveButton("确定",this)
			.show();
		
	}
	
}
}
