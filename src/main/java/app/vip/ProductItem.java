package app.vip;

/**
 * A subscription the VIP page sells: 1 = "半年 Pro", 2 = "一研为定 Pro"; sold until
 * sellingRangeEnd.
 */
public final class ProductItem {

    public final int id;
    public final String name;
    public final float price;
    public final long sellingRangeEnd;

    public ProductItem(int id, float price, long sellingRangeEnd) {
        this.id = id;
        this.name = id == 1 ? "半年 Pro" : "一研为定 Pro";
        this.price = price;
        this.sellingRangeEnd = sellingRangeEnd;
    }
}
