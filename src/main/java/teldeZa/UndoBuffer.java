package teldeZa;

/**
 * Fixed-size ring of the last MAX_SIZE actions. base is the oldest slot and size is the number in
 * use, so slots run from base to (base + size - 1) mod MAX_SIZE.
 */
public class UndoBuffer
{
    private static final int MAX_SIZE = 8;
    private int base = 0;
    private teldeZaAction[] circBuffer;
    private int size = 0;

    public UndoBuffer(){
	// initialize circular buffer
	circBuffer = new teldeZaAction[MAX_SIZE];
    }

    private boolean bufferIsEmpty(){
	if (size == 0)
	    return true;
	else
	    return false;
    }

    private boolean bufferIsFull(){
	if (size == MAX_SIZE)
	    return true;
	else
	    return false;
    }

    /* removes a value from the front end
     * of the circular buffer and returns it */
    private teldeZaAction getValueFromBuffer(){
	// The method does not check size first, so callers should test bufferIsEmpty. base wraps
	// around, for example from 7 back to 0.
	int index = base;
	base = (base+1)%MAX_SIZE;
	size--;
	return circBuffer[index];
    }

    /* computes the slot after the last value and
     * grows the buffer size by one */
    private void putValueIntoBuffer(int value){
	// With base 6 and size 3, the next slot is (6 + 3) % 8 = 1.
	int index = (base + size) % MAX_SIZE;
	size++;
    }
    
}
