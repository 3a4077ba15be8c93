package unnamed;

public abstract class MergeSorter
{
	protected Object[]  items;

	// temporary buffer

	private Object[]  buffer;

	/**
	 * Method sort sorts array of objects by a stable merge sort algorithm
	 * @param  objects   array of objects to be sorted in place
	 */
	public final void sort(Object[] objects)
	{
		// return in case of invalid parameters

		if (objects == null || objects.length <= 1)
			return;

		// allocate array buffer

		buffer = new Object[objects.length];

		// initialize instance variables

		items = objects;

		// let this instance sort the items

		sortRange(0, objects.length - 1);

		// free allocated memory

		buffer = null;

		items = null;
	}

	/**
	 * Method compare is to be overridden
	 * @param  index1   first item
	 * @param  index2   second item
	 * @return  a negative integer, zero, or a positive integer if the first argument
	 *               is less than, equal to, or greater than the second
	 */
	public abstract int compare(int index1, int index2);

	/**
	 * This recursive method sorts the range between lower and upper bound
	 * @param   lower  lower index bound of the subarray to be sorted
	 * @param   upper  upper index bound of the subarray to be sorted
	 */
	private void sortRange(int lower, int upper)
	{
		// division depth reached end of array

		if (lower == upper)
			return;

		else
		{
			// compute middle of the range

			int middle = (lower + upper) / 2;

			// sort the lower half

			sortRange(lower, middle);

			// sort the upper half

			sortRange(middle + 1, upper);

			// merge sorted halves into a sorted whole

			merge(lower, middle, upper);
		}
	}

	/**
	 * Merge subarrays into array buffer
	 * @param   low         lower index bound of the subarray to be sorted
	 * @param   middle      middle index
	 * @param   high        upper index bound of the subarray to be sorted
	 */
	private void merge(int low, int middle, int high)
	{
		// initial start of lower range

		int firstIndex = low;

		// start of lower range

		int low_index = low;

		// start of upper range

		int high_index = middle + 1;

		// merge lower and upper range

		while (low_index <= middle && high_index <= high)
		{
			// compare items in lower and upper range, then
			// increment range containing smallest item

			if (compare(high_index, low_index) < 0)
				buffer[firstIndex++] = items[high_index++];

			else buffer[firstIndex++] = items[low_index++];
		}

		// copy remaining items, if there are any

		if (low_index <= middle)
		{
			// copy remaining items from lower range

			while (low_index <= middle)
				buffer[firstIndex++] = items[low_index++];

		}

		else
		{
			// copy remaining items from upper range

			while (high_index <= high)
				buffer[firstIndex++] = items[high_index++];

		}

		// copy sorted items into original array

		for (int i = low; i <= high; i++)
			items[i] = buffer[i];
	}
}
