/*
 * Stores a named rectangle as an upper-left corner plus its extents along x and y. It is
 * serializable so it can be queued in a CARDRectangleList and sent in a reply message. All values
 * are set and read through unchecked accessors.
 */
package zensalio.api.collateral;

import java.io.Serializable;

public class CARDRectangle implements Serializable
{
	private String name = null;
    private int xUpLeft = 0;
    private int yUpLeft = 0;
    /**
     * The lengths are plain ints with no sign check, so zero or negative extents can be stored.
     */
    private int xLength = 0;
    private int yLength = 0;

    public String getName()
    {
        return name;
    }

    public int getXUpLeft()
    {
        return xUpLeft;
    }

    public int getYUpLeft()
    {
        return yUpLeft;
    }

    public int getXLength()
    {
        return xLength;
    }

    public int getYLength()
    {
        return yLength;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setXUpLeft(int xUpLeft)
    {
        this.xUpLeft = xUpLeft;
    }

    public void setYUpLeft(int yUpLeft)
    {
        this.yUpLeft = yUpLeft;
    }

    public void setXLength(int xLength)
    {
        this.xLength = xLength;
    }

    public void setYLength(int yLength)
    {
        this.yLength = yLength;
    }
}
