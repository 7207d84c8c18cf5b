package app;

/**
 * One currency of the converter's list: its code, its name and its flag.
 */
public class CurrencyItem {

    private final String code;
    private final String name;
    private final int flag;

    public CurrencyItem(String code, String name, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getFlag() {
        return flag;
    }
}
