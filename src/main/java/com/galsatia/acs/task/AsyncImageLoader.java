package com.galsatia.acs.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.galsatia.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class AsyncImageLoader {
	private LinkedList<Runnable> mTaskQueue;
	private LruCache<Long, Bitmap> mLruCache;
	private ExecutorService mThreadPool;
	public static final int DEFAULT_THREAD_COUNT = 10;
	private Thread mPoolThread;
	private Handler mPoolThreadHandler;
	private Semaphore mSemaphorePoolThreadHandler = new Semaphore(0);

	public void init(int threaderCount) { 
		// 后台轮询线程
		mPoolThread = new Thread() {
			public void run() {
				Looper.prepare();
				mPoolThreadHandler = new Handler(new Handler.Callback() {				
					@Override
					public boolean handleMessage(Message msg) {				
						mThreadPool.execute(getTask());
						return false;
					}
				});
				 //释放一个信号量
	             mSemaphorePoolThreadHandler.release();
				Looper.loop();
			}
		};
		mPoolThread.start(); 

		// 获取应用程序的最大内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();

		int cacheMemory =maxMemory / 8;
		// 用一个最大应用程序内存的1/8来存储图片
		mLruCache = new LruCache<Long, Bitmap>(cacheMemory) {

			@Override
			protected int sizeOf(Long key, Bitmap value) 
			{
				return value.getRowBytes() * value.getHeight();
			}
		};

		// 线程池
		mThreadPool = Executors.newFixedThreadPool(threaderCount);
		mTaskQueue = new LinkedList<Runnable>();
	}
	/**
	 *  从任务队列取出消息
	 */
	private Runnable getTask() {
		synchronized (mTaskQueue) {
			return mTaskQueue.removeFirst();
		}
	}
	/**
	 * 添加一个任务
	 */
	public void addTask(Runnable runnable) {
		synchronized (mTaskQueue) {
			mTaskQueue.add(runnable);
		}
		try {
			// 请求一个信号量
			if (mPoolThreadHandler == null)
				mSemaphorePoolThreadHandler.acquire();
		} catch (InterruptedException e) { 
		}
		mPoolThreadHandler.sendEmptyMessage(0x110); 
	}

	List<ImgCardHolder> mListFormImgCardHolder = new ArrayList<ImgCardHolder>();
	Handler mHandler = new Handler(new Handler.Callback() { 
		@Override
		public boolean handleMessage(Message msg) { 
			System.out.println("刷新硬件更新到界面");
			switch (msg.what) {
			case 2:
				ImgCardHolder holder = (ImgCardHolder) msg.obj;
				Bitmap bm = holder.bitmap;
				ImageView imageView = holder.imageView;
				long tag = holder.tag;
				if (tag == Long.parseLong(imageView.getTag().toString())) { 
						imageView.setImageBitmap(bm);  
						if (mListFormImgCardHolder == null)
							mListFormImgCardHolder = new ArrayList<ImgCardHolder>();
					int found = -1;
					for (int i=0; i<mListFormImgCardHolder.size(); i++) { 
						if (mListFormImgCardHolder.get(i).tag == tag) { 
							found = i;
							break;
						}
					}
					if (found >= 0)
						mListFormImgCardHolder.set(found, holder);
					else
						mListFormImgCardHolder.add(holder);
				} 
				break;
			}
			return false;
		}
	});
	/**
	 * 刷新UI
	 */
	public void refreashBitmap(long tag, final ImageView imageView, Bitmap bm) { 
		ByteArrayOutputStream baos = new ByteArrayOutputStream();     
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);  
        byte[] b = baos.toByteArray();  
        double  mid     =  b.length/1024; 
        Log.i("Galsatia",tag+"压缩前的照片="+b.length/1024+"Kb"+":"+bm.getWidth()+"-"+bm.getHeight());
		double size = 5;
		if (mid > size) { 
			double i = (mid/size); 
			bm = BitmapUtils.zoomImage(bm, bm.getWidth()/Math.sqrt(i), bm.getHeight()/Math.sqrt(i)); 
			ByteArrayOutputStream baoss = new ByteArrayOutputStream();     
			bm.compress(Bitmap.CompressFormat.PNG, 100, baoss);  
	        byte[] bs = baoss.toByteArray();  
	        Log.i("Galsatia",tag+"压缩后的照片="+bs.length/1024+"Kb"+":"+bm.getWidth()+"-"+bm.getHeight());
		}
		mLruCache.put(tag, bm);//缓存本地
		Message message = mHandler.obtainMessage(); 
		ImgCardHolder holder = new ImgCardHolder();
		holder.bitmap = bm;
		holder.tag  = tag;
		holder.imageView = imageView;
		message.obj = holder;
		message.what = 2;
		mHandler.sendMessage(message);
	}
	/**
	 * 往缓存加入图片
	 */
	protected void addBitmapToLruCache(long key, Bitmap bitmap) {
		if (getBitmapFromLruCache(key) == null && bitmap != null) {
			mLruCache.put(key, bitmap);
		}
	}

	/**
	 * 获得缓存图片
	 */
	private Bitmap getBitmapFromLruCache(long key) {
		return mLruCache.get(key);
	}
}
