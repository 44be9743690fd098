/*
 * Serializable first-in first-out queue of CARDRectangle objects, carried as the payload of card
 * list replies. addRectangle appends at the tail and getRectangle removes from the head, returning
 * null once the queue is empty.
 */
package zensalio.api.collateral;

import java.io.Serializable;
import java.util.ArrayDeque;

public class RectangleList implements Serializable {

    private ArrayDeque<CARDRectangle> cardRectangleList = null;

    public RectangleList() {
        cardRectangleList = new ArrayDeque<CARDRectangle>();
    }

    public void addRectangle(CARDRectangle cardRectangle){
        cardRectangleList.offerLast(cardRectangle);
    }

    public CARDRectangle getRectangle(){
        CARDRectangle localCARDRectangle = null;
        if (!cardRectangleList.isEmpty()){
            localCARDRectangle = cardRectangleList.pollFirst();
        }
        return localCARDRectangle;
    }

    /**
     * Returns the live deque, so changes made through it alter this list.
     */
    public ArrayDeque<CARDRectangle> getRectangleList(){
        return cardRectangleList;
    }
}
