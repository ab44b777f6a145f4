/*
 * Plain holder for one picture folder entry: an int type, a path and a title, all filled through
 * setters after the no-argument constructor.
 */
package com.nortator.tvmgr.view;

public class PictureFolder
{

	private int type;
	private String path;
	private String title;

	public PictureFolder()
	{
	}

	public int getType()
	{
		return type;
	}

	public void setType(int i)
	{
		type = i;
	}

	public void setPath(String s)
	{
		path = s;
	}

	public void setTitle(String s)
	{
		title = s;
	}

	public String getTitle()
	{
		return title;
	}

	public String getPath()
	{
		return path;
	}
}
