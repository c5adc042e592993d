/*
 * Shows a home screen whose tab buttons swap one ListView between two tool catalogues and open the
 * tool page picked from it. Each catalogue is a flat array of icon, title and summary triples,
 * paired with a parallel array of activity classes. setView binds the triples through
 * ToolListAdapter, while onClick sets which class array Activity_Cla points to, so onItemClick can
 * turn a row position into a class. onCreate must find the three tab images before any setimage
 * call, and it selects the first catalogue by default.
 */
package com.obdatix.Tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.Tool.util.AesActivity;
import com.obdatix.Tool.util.AsciiActivity;
import com.obdatix.Tool.util.BaseActivity;
import com.obdatix.Tool.util.CodeActivity;
import com.obdatix.Tool.util.DesActivity;
import com.obdatix.Tool.util.DxxActivity;
import com.obdatix.Tool.util.FloatActivity;
import com.obdatix.Tool.util.HashActivity;
import com.obdatix.Tool.util.HexActivity;
import com.obdatix.Tool.util.HexStrActivity;
import com.obdatix.Tool.util.JfActivity;
import com.obdatix.Tool.util.Rc4Activity;
import com.obdatix.Tool.util.RegexActivity;
import com.obdatix.Tool.util.ReplaceActivity;
import com.obdatix.Tool.util.RsaActivity;
import com.obdatix.Tool.util.TimeActivity;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener
{
	//////////////////////////////////页面设置
	
		//列表1设置
	private static Object[] list=
	{//图片/图标               /文本        /文本
		R.drawable.c,			"BASE"		,"Base算法系列编码"				,//c
		R.drawable.d,			"Code"		,"Byte,Url,Unicode转码"			,//d
		R.drawable.b,			"AES"		,"AES算法加解密"				,//b
		R.drawable.e,			"DES"		,"DES算法加解密"				,//e
		R.drawable.g,			"RC4"		,"RC4算法加解密"				,//g
		R.drawable.h,			"RSA"		,"RSA算法加解密"				,//h
		R.drawable.f,			"Hash"		,"Hash算法系列加密"				,//f
	};
	/**
	 * Entry n is started when row n of list is tapped, so there must be exactly one class per
	 * triple in list (seven here).
	 */
	private static Class<?>[] Activity_Class=//第一个列表对应跳转
	{
		 BaseActivity.class
		,CodeActivity.class
		,AesActivity.class
		,DesActivity.class
		,Rc4Activity.class
		,RsaActivity.class
		,HashActivity.class
	};
	
	
		//列表二设置
	private static Object[] list2=
	{//图片/图标                 /文本            /文本
	    R.drawable.q,			"简繁体转换"				,"简体与繁体互转"	,//q
		R.drawable.u,			"大小写转换"				,"大写与小写互转"	,//u
		R.drawable.ak,			"Replace"				,"替换文本内容"	,//ak
		R.drawable.am,			"TimeToDate"			,"时间戳与日期互转"	,//am
		"'∇'",					"StrToAscii"			,"字符串与ASCII互转",
		R.drawable.aj,			"SmaliToRegex"			,"Smali转正则表达" 	,//aj
		"d.f",					"FloatToHex"			,"浮点数与十六进制互转",
		"Str.",					"StrToHex"				,"字符串与进制互转" ,
		R.drawable.ad,			"进制转换",				"进制互转" 		,//ad
	};
	/**
	 * Points at the class array that matches the catalogue now shown. onItemClick indexes it by
	 * row position, so it must be reassigned together with each setView call.
	 */
	private Class<?>[] Activity_Cla;//被选定的ListActivity
	private static Class<?>[] Activity_Class2=//第二个列表对应跳转
	{
		JfActivity.class		,
		DxxActivity.class		,
		ReplaceActivity.class	,
		TimeActivity.class		,
		AsciiActivity.class		,
		RegexActivity.class		,
		FloatActivity.class		,
		HexStrActivity.class	,
		HexActivity.class			
	};
	
	
	//*************需要修改的地方************//	
		//更新页面
	private void setView(Object[] a)//listView
	{
		// Each call installs a new adapter over the given array, so switching tabs rebuilds the
		// whole list.
		ListView lv=(ListView) findViewById(R.id.a);
		lv.setAdapter(new ToolListAdapter(this,a));
		lv.setOnItemClickListener(this);
	}
	private ImageView image;
	private ImageView image2;
	private ImageView image3;
	/**
	 * Each flag picks the selected or unselected drawable for one tab image; callers pass exactly
	 * one true to mark the active tab.
	 */
	private void setimage(boolean a,boolean b,boolean c)//布尔值
	{
		//选中图片,没选中图片
		image.setImageResource(a?R.drawable.ag:R.drawable.af);
		image2.setImageResource(b?R.drawable.a4:R.drawable.a3);
		image3.setImageResource(c?R.drawable.a0:R.drawable.z);
	}
	//*************不需要修改的地方**************//

		//ListView适配器
	public class ToolListAdapter extends BaseAdapter {
		//BaseAdapter需要重写的方法
		private int length;
        private Context context;
		private Object[] array;
		public ToolListAdapter(Context c,Object[] array) {
			this.context=c;
			this.array=array;
			// Integer division: a 21-entry array gives 7 rows, and leftover entries short of a
			// full triple are never shown.
			length=array.length/3;
        }
        @Override
        public int getCount() {
            return length;
        }
	
        @Override
        public Object getItem(int position) {
            return null;
        }
	
        @Override
        public long getItemId(int position) {
            return position;
        }
	
        @Override
        public View getView(int p, View c, ViewGroup parent) {
			// The lookups below still run on every call, because no holder is kept on a reused
			// row.
			if (c==null)
				c=LayoutInflater.from(context).inflate(R.layout.b,null);
			TextView text1=(TextView)c.findViewById(R.id.i);//文字
			ImageView image   =(ImageView)c.findViewById(R.id.h);//图片
			TextView text=(TextView)c.findViewById(R.id.j);//文件名
			TextView text2=(TextView)c.findViewById(R.id.k);//简介
			//判断图片类型
			//***************需要修改的地方*************//
			Object[] a=array;//容器
			// Index one past this row's triple; both branches equal p*3+3. Row 2 gives 9, so it
			// reads the summary at 8, the title at 7 and the icon at 6.
			int i=(p!=0)?p*3+3:3;//通过类定义的数组只一个,再通过位置获取数值
			//具体程序
			String b=(String)a[i-1];//简介
			String s =(String)a[i-2];//文本
			Object ob=a[i-3];//图片
			//图片or文本判断
			Class<?> cla=ob.getClass();
			// A drawable id arrives boxed as an Integer. Any other first entry is cast to String,
			// so only these two types may appear there.
			if (cla!=String.class)//不是字符串就是int
			{image.setVisibility(View.VISIBLE);
				image.setImageResource((Integer)ob);
				text1.setVisibility(View.GONE);
			}else
			{text1.setVisibility(View.VISIBLE);
				text1.setText((String)ob);
				image.setVisibility(View.GONE);
			}
			//数据赋值
			text.setText(s);
			text2.setText(b);
			return c;
		}
    }
	
	//listView列表点击获取标
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id)
	{
		// pos comes from the current adapter, whose rows line up with Activity_Cla as set by the
		// last tab choice.
		Intent i = new Intent(MainActivity.this,Activity_Cla[pos]);
		startActivity(i);
	}
	//单击事件
	public void onClick(View p1){
		switch(p1.getId()){
			case R.id.b:
				//按钮状态布尔值
				setimage(true,false,false);
				//布局对应activity
				setView(list);
				Activity_Cla=Activity_Class;
			break;case R.id.d:
				setimage(false,true,false);
				setView(list2);
				Activity_Cla=Activity_Class2;
			// The third tab only changes the highlight. The list and Activity_Cla stay as the
			// previous tab left them, so tapping a row still opens that catalogue's pages.
			break;case R.id.f:
				setimage(false,false,true);
			break;
		}
	}
	//************************页面功能行为跳转***************************//
	
	
		//设置按钮的菜单
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		//点击事件
		switch (item.getItemId())
		{
			case
				R.id.az:
					Jump(SettingsActivity.class);
			break;
			case
				R.id.b0:
					Jump(WeiActivity.class);
			break;
		}
		// Also reached after either jump, so the framework's default handling still runs.
		return super.onOptionsItemSelected(item);}
	
	
	//************************页面Activity初始化***************************//
	
	//开屏页面加载xml
    @Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.a);
		setTitle("首页");
    	// These must be found before setimage runs, because it dereferences all three.
    	image=(ImageView)findViewById(R.id.c);
		image2=(ImageView)findViewById(R.id.e);
		image3=(ImageView)findViewById(R.id.g);
		setView(list);
		// Default, so a tap made before any tab click still has a class array to index.
		Activity_Cla=Activity_Class;
	}

    //菜单加载menu到activity的方法
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.a, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	//公用的跳转方法
	private void Jump(Class<?> cls)
	{
		Intent jump = new Intent(this,cls);
		startActivity(jump);
	}
}
