/*
 * Allocates scratch arrays of four element types and records each in one of two lists chosen by an
 * id: 1 for pooledArrays, 2 for ownArrays. clearPool later resets every tracked array of one list
 * to zeros, false or null, without releasing it. Any other id makes ChannelException.fail reject
 * the call. locate reports which list holds a given array.
 */
package app.codec;

import java.util.ArrayList;

public class ScratchPool {
    /**
     * Entries are only ever added, never removed. Arrays inherit Object.equals, so contains in
     * locate matches by reference.
     */
    public ArrayList ownArrays = new ArrayList();
    public ArrayList pooledArrays = new ArrayList();

    private void addToPool(Object obj, byte scratchPoolId) {
        final ArrayList list;
        switch (scratchPoolId) {
            case 1:
                list = pooledArrays;
                break;
            case 2:
                list = ownArrays;
                break;
            default:
                ChannelException.fail((short) 1);
                // Keeps list definitely assigned for the add below; it runs only if fail returns
                // normally.
                throw null;
        }
        list.add(obj);
    }

    private boolean clearArrays(ArrayList arrayList) {
        int index = 0;
        Object obj;
        Class arrayClass;

        while (index < arrayList.size()) {
            obj = arrayList.get(index);
            // The comparison is by exact class, so only short[], byte[], boolean[] and Object[]
            // are cleared. A String[] or int[] is skipped unchanged. The true result is ignored by
            // clearPool.
            arrayClass = obj.getClass();
            if (arrayClass == short[].class) {
                short[] array = (short[]) arrayList.get(index);
                for (int n = 0; n < array.length; ++n) {
                    array[n] = 0;
                }
            } else if (arrayClass == byte[].class) {
                byte[] array = (byte[]) arrayList.get(index);
                for (int n = 0; n < array.length; ++n) {
                    array[n] = 0;
                }
            } else if (arrayClass == boolean[].class) {
                boolean[] array = (boolean[]) arrayList.get(index);
                for (int n = 0; n < array.length; ++n) {
                    array[n] = false;
                }
            } else if (arrayClass == Object[].class) {
                Object[] array = (Object[]) arrayList.get(index);
                for (int n = 0; n < array.length; ++n) {
                    array[n] = null;
                }
            }
            ++index;
        }
        return true;
    }

    public Object[] newObjectArray(short length, byte scratchPoolId) {
        // The array is built before the id is checked. A bad id throws after allocation, so the
        // array is neither tracked nor returned. A negative length throws
        // NegativeArraySizeException first.
        Object[] objectArray = new Object[length];
        addToPool(objectArray,scratchPoolId);
        return objectArray;
    }

    public boolean[] newBooleanArray(short length, byte scratchPoolId) {
        boolean[] boolArray = new boolean[length];
        addToPool(boolArray,scratchPoolId);
        return boolArray;
    }

    /**
     * Clearing resets contents in place and keeps the arrays listed, so existing references stay
     * usable.
     */
    public void clearPool(byte scratchPoolId) {
        final ArrayList list;
        switch (scratchPoolId) {
            case 1:
                list = pooledArrays;
                break;
            case 2:
                list = ownArrays;
                break;
            default:
                ChannelException.fail((short) 1);
                throw null;
        }
        clearArrays(list);
    }

    public byte[] newByteArray(short length, byte scratchPoolId) {
        byte[] byteArray = new byte[length];
        addToPool(byteArray,scratchPoolId);
        return byteArray;
    }

    public short[] newShortArray(short length, byte scratchPoolId) {
        short[] shortArray = new short[length];
        addToPool(shortArray,scratchPoolId);
        return shortArray;
    }

    // Returns the id of the pool holding the array: 2 for own, 1 for pooled, 0 if untracked.
    public byte locate(Object array) {
        // ownArrays is checked first, so an array present in both lists reports 2.
        if (ownArrays.contains(array)) {
            return 2;
        }
        if (pooledArrays.contains(array)) {
            return 1;
        }
        return 0;
    }
}
