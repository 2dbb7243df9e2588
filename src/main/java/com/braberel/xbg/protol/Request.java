/*
 * Collects request parameters as name/value pairs and renders them as a query-style string joined
 * with "&" in insertion order. getInstant() hands out one shared instance and clears it on every
 * call. A caller must therefore finish with its parameters before anyone calls getInstant() again.
 */
package com.braberel.xbg.protol;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class Request implements Serializable
{

	private static final long serialVersionUID = 1L;

	private List<BasicNameValuePair> list_params;

	private static Request self = null;

	private Request()
	{
	}

	public static Request getInstant()
	{
		if (null == self)
			self = new Request();

		self.clear();
		return self;
	}

	public void clear()
	{
		// The list is created only by the first setParameter with a non-null value, so clearing
		// before that does nothing.
		if (null != this.list_params)
			this.list_params.clear();
	}

	public void setParameter(String name, String value)
	{
		// Null values are dropped: setParameter("a", null) adds nothing, while an empty string is
		// kept.
		if (null != value)
		{
			if (null == this.list_params)
				this.list_params = new LinkedList<BasicNameValuePair>();
			this.list_params.add(new BasicNameValuePair(name, value));
		}
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Values are appended as given. With a=1 then b=2 the result is "a=1&b=2", and with no
		// parameters it is "".
		for (int i = 0; null != this.list_params && i < this.list_params.size(); i++)
		{
			if (sb.length() > 0)
				sb.append("&");
			sb.append(this.list_params.get(i).getName());
			sb.append("=");
			sb.append(this.list_params.get(i).getValue());
		}
		return sb.toString();
	}

	public List<BasicNameValuePair> getList_params()
	{
		return list_params;
	}

	public void setList_params(List<BasicNameValuePair> list_params)
	{
		this.list_params = list_params;
	}

}
