package org.talrilix.revman5.utility;

import java.util.Vector;

/**
 * This class extends Vector to allow for null elements, which are skipped
 * when counting and indexing elements.
 * 
 */
public class NullVector<E> extends Vector<E> {

	public NullVector() {
	}

	public NullVector(Vector<E> v) {
		addAll(v);
	}

	/**
	 * Returns the count of non-null elements
	 * 
	 * @return the size
	 */
	@Override
	public int size() {
		int size = 0;

		for (int j = 0; j < elementCount; ++j) {
			if (elementData[j] != null) {
				++size;
			}
		}

		return size;
	}

	/**
	 * Returns the element at the given index, skipping over <i>null</i> values
	 * but throwing an <i>ArrayIndexOutOfBoundsException</i> if the given index is
	 * greater than the count of non-null values
	 * 
	 * @param index
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public E get(int index) {
		int i = 0;

		// Compare non-null values with given index
		for (int j = 0; j < elementCount; ++j) {
			E e = (E) elementData[j];

			if (e != null) {
				if (i == index) {
					return e;
				} else {
					++i;
				}
			}
		}

		throw new ArrayIndexOutOfBoundsException(index);
	}

	/**
	 * Sets the element at the given index, skipping over <i>null</i> values but
	 * throwing an <i>ArrayIndexOutOfBoundsException</i> if the given index is
	 * greater than the count of non-null values
	 * 
	 * @param index
	 * @param value
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public E set(int index, E value) {
		int i = 0;

		// Compare non-null values with given index
		for (int j = 0; j < elementCount; ++j) {
			E e = (E) elementData[j];

			if (e != null) {
				if (i == index) {
					elementData[j] = value;
					return e;
				} else {
					++i;
				}
			}
		}

		throw new ArrayIndexOutOfBoundsException(index);
	}

	/**
	 * Removes the object at the given index, skipping over <i>null</i> values
	 * but throwing an <i>ArrayIndexOutOfBoundsException</i> if the given index is
	 * greater than the count of non-null values. The element is removed by
	 * storing a <i>null</i> value
	 * 
	 * @param index
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public E remove(int index) {
		int i = 0;

		// Compare non-null values with given index
		for (int j = 0; j < elementCount; ++j) {
			E e = (E) elementData[j];
			if (e != null) {
				if (i == index) {
					elementData[j] = null;
					return e;
				} else {
					++i;
				}
			}
		}

		throw new ArrayIndexOutOfBoundsException(index);
	}

	/**
	 * Returns a plain copy of all stored elements, including <i>null</i> values
	 * 
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public Vector<E> getBaseVector() {
		Vector<E> v = new Vector<E>(elementCount);

		for (int j = 0; j < elementCount; ++j) {
			v.add((E) elementData[j]);
		}

		return v;
	}
}
