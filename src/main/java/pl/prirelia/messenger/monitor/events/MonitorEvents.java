/*
 * Plain event holders with public fields and no behavior: a Loading marker, an Error carrying a
 * message with its Retrofit error, a Fetch request with its source and page, and a Loaded report
 * of page counts.
 */
package pl.prirelia.messenger.monitor.events;

import retrofit.RetrofitError;

public class MonitorEvents
{
	public static class Loading
	{}

	public static class Error
	{
		public String message;
		public RetrofitError error;

		public Error(String message, RetrofitError error)
		{
			this.message = message;
			this.error = error;
		}
	}

	public static class Fetch
	{
		public String from;
		public int page;

		public Fetch(String from, String to, int page, int count)
		{
			this.from = from;
			this.page = page;
		}
	}

	public static class Loaded
	{
		public int currentPage;
		public int pageCount;
		public int totalCount;


		public Loaded(int currentPage, int pageCount, int totalCount)
		{
			this.currentPage = currentPage;
			this.pageCount = pageCount;
			this.totalCount = totalCount;
		}

	}
}
