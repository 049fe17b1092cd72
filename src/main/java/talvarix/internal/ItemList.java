/*
 * Holds a count and a list of IntStringMapStruct records and moves them through the Jce streams,
 * writing count at tag 0 and the list at tag 1 and reading both back as required fields.
 */
package talvarix.internal;

import java.util.ArrayList;

public final class ItemList extends JceStruct
{
	/**
	 * One-element sample list handed to the reader for tag 1 in place of a typed target.
	 */
	static ArrayList<IntStringMapStruct> cache_items;
	static 
	{
		cache_items = new ArrayList<IntStringMapStruct>();
		IntStringMapStruct item = new IntStringMapStruct();
		cache_items.add(item);
	}
	
	public int count = 0;
	
	public ArrayList<IntStringMapStruct> items = null;
	
	@Override
	public final JceStruct newInit() 
	{
		return new ItemList();
	}

	public ItemList()
	{
	}
	
	public ItemList(int count, ArrayList<IntStringMapStruct> items)
	{
		this.count = count;
		this.items = items;
	}
	
	@Override
	public final void readFrom(JceInputStream input)
	{
		this.count = input.read(this.count, 0, true);
		this.items = (ArrayList<IntStringMapStruct>) input.read(cache_items, 1, true);
	}

	@Override
	public final void writeTo(JceOutputStream output)
	{
		output.write(count, 0);
		output.write(items, 1);
	}

}
