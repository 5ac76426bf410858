/*
 * Models a book either found as a local file or built from a BookDetail, and maps its type to a
 * cover drawable. Book(File) takes name and type from the file name. getBookDetail instead builds
 * the path from the BookDetail and the cache folder, then takes the type from that path through
 * getType. getBookInfo copies only the cover and the name back. tocList lets xUtils load this
 * book's Toc rows on demand.
 */
package com.sh.labor.book.model;

import com.jayqqaa12.abase.kit.Txt;
import com.lidroid.xutils.db.annotation.Finder;
import com.lidroid.xutils.db.sqlite.FinderLazyLoader;
import com.sh.labor.book.App;
import com.sh.labor.book.R;
import com.sh.labor.book.utils.CommonUtils;

import java.io.File;
import java.io.Serializable;

public class Book implements Serializable{

	private static final long serialVersionUID = 3348240021847708718L;
	
	public int id;
	public String name;
	public String type;
	public String path;
	
	public String icon;
	public String iconUrl;
	
	/**
	 * Links this book's id to the book_id column of the Toc rows.
	 */
	@Finder(valueColumn = "id", targetColumn = "book_id")
	public FinderLazyLoader<Toc> tocList;
	
	public Book(){};
	/**
	 * The name is split at its last dot, into name and extension. Without a dot
	 * the name stays whole and type is left null.
	 */
	public Book(File f){
		path=f.getPath();
		name=f.getName();
		if(name.contains(".")){
			// Example: "notes.v2.epub" gives name "notes.v2" and type "epub"; "draft." gives name
			// "draft" and an empty type; ".txt" gives an empty name.
			int dot=name.lastIndexOf(".");
			type=name.substring(dot+1);
			name=name.substring(0,dot);
		}
		
	}
	
	public int getIconRes() {
		// Case is folded first, so "PDF" picks cover_pdf; any type not listed, such as "doc",
		// falls to cover_default_new.
		return type.toLowerCase().equals("txt")?R.drawable.cover_txt:
			type.toLowerCase().equals("epub")?R.drawable.cover_epub:
				type.toLowerCase().equals("ebk")?R.drawable.cover_ebk:
					type.toLowerCase().equals("pdf")?R.drawable.cover_pdf:
						type.toLowerCase().equals("umd")?R.drawable.cover_umd:
							type.toLowerCase().equals("new")?R.drawable.cover_net:R.drawable.cover_default_new;
	}
	
	public String getType(){
		// Unlike the File constructor, this checks only the lowercase .epub, .pdf and .txt endings
		// of path and returns "" for anything else.
		return path.endsWith(".epub")?"epub":path.endsWith(".pdf")?"pdf":path.endsWith(".txt")?"txt":"";
	}
		
	public boolean isEpub(){
		return type.toLowerCase().equals("epub");
	}
	
	public static Book getBookDetail(BookDetail bd){
		Book book = new Book();
		
		book.iconUrl = bd.getCover();
		book.name = bd.getName();
		book.path = bd.getBookPath(book.getCachePath()).getAbsolutePath();
		book.type = book.getType();
		return book; 
   }


	public static BookDetail getBookInfo(Book bd){
		BookDetail book = new BookDetail();
		book.setCover(bd.iconUrl);
		book.setName(bd.name);
		
		return book;
	}

	public String getCachePath() {
		File file = CommonUtils.getFilePath(App.app);
		File newFile=new File(file,"books");
		// mkdirs also creates any missing parent folders; its boolean result is not checked.
		if (!newFile.exists())newFile.mkdirs();
		return newFile.getAbsolutePath();
	}
}
