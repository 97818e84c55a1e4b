/*
 * Carries one image job: a source path, a target width and height, and a sizing mode taken from
 * the three int constants. It also has a second path and two int fields for byte progress.
 */
package cc.xwg.space.bean;

public class ImageTaskParam {
    public static final  int IMAGETASKPARAM_NORMAL = 0;
    public static final  int IMAGETASKPARAM_MAX_WIDTH = 1;
    public static final  int IMAGETASKPARAM_MAX_HEIGHT = 2;
    
    public String bigPath ;
    public int currentLength ;
    public int imageDataLength ;
    
    /**
     * Both constructors leave this at IMAGETASKPARAM_NORMAL (0). Only a direct assignment switches
     * it to 1 or 2.
     */
    public int type = IMAGETASKPARAM_NORMAL ;
    public String imagePath ;
    public int imageWidth ;
    public int imageHeight ;
    
    public ImageTaskParam(){
    }

    /**
     * Sets only the path and the size. The type stays normal, bigPath stays null, and
     * currentLength and imageDataLength stay 0.
     */
    public ImageTaskParam(String imagePath, int imageWidth, int imageHeight)
    {
        this.imagePath = imagePath;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }
}
