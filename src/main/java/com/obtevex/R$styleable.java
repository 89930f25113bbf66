package com.obtevex;

/**
 * Each ImageTextView_*, Indicator_* and XRefreshView_* constant below is a position in the array
 * of the same prefix, so reordering an array means renumbering its constants.
 */
public final class R$styleable
{

    /**
     * ImageTextView属性
     */
	public static final int ImageTextView[] = {
    	/**
         *  选中状态图片 
         */
    	R.attr.check_image_bg,
    	/**
         *  未选中图片 
         */
    	R.attr.uncheck_image_bg,
    	/**
         *  选中文字颜色
         */
        R.attr.check_text_color,
        
        /**
         * 未选中文字颜色
         */
        R.attr.uncheck_text_color,
        
        /**
         * 文字
         */
        R.attr.text,
    };
    
	
	/**
	 * Indicator属性
	 */
	public static final int Indicator[] = {
		/**
		 * 顶部边距
		 */
		R.attr.margintop
	};

    /**
     * XRefreshView属性
     */
    public static final int XRefreshView[] = {
    	/**
    	 * 高度 
    	 */
        R.attr.isHeightMatchParent, 
       
        /**
         * 宽度
         */
        R.attr.isWidthMatchParent,
        
        /**
         * 自动刷新
         */
        R.attr.autoRefresh
    };   
    /**
     * The ImageTextView indices 0 to 4 follow the array order: check image, uncheck image, check
     * color, uncheck color, text.
     */
    public static final int ImageTextView_check_image_bg = 0;
    public static final int ImageTextView_uncheck_image_bg = 1;
    public static final int ImageTextView_check_text_color = 2;
    public static final int ImageTextView_uncheck_text_color = 3;
    public static final int ImageTextView_text = 4;
    public static final int Indicator_margintop = 0x00000000;
    /**
     * These are listed out of order, but the values still match the array: isHeightMatchParent 0,
     * isWidthMatchParent 1, autoRefresh 2.
     */
    public static final int XRefreshView_autoRefresh = 2;
    public static final int XRefreshView_isHeightMatchParent = 0;
    public static final int XRefreshView_isWidthMatchParent = 1;
}
