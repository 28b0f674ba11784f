package com.evberio.clm.fileupload;

public final class R
{
	public static final class drawable
	{
		public static final int ic_launcher = 2130837728;
	}

	public static final class style
	{
		public static final int AppBaseTheme = 2131427340;
		public static final int AppTheme = 2131427487;
	}

	public static final class string
	{
		public static final int app_name = 2131361875;
	}
}
