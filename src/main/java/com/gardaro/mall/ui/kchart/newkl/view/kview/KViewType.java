package com.gardaro.mall.ui.kchart.newkl.view.kview;

/**
 * Type constants of the K-line view.
 */
public class KViewType {
    //主图显示分时 or k线
    public enum MasterViewType {
        TIMESHARING, CANDLE
    }

    //主图指标
    public enum MasterIndicatrixType {
        NONE, MA, BOLL, MA_BOLL
    }

    //副图指标
    public enum MinorIndicatrixType {
        MACD, RSI, KDJ
    }

    //均线类型
    public enum MaType {
        ma5, ma10, ma20, volMa5, volMa10
    }

    //拉动方向
    public enum PullType {
        PULL_LEFT, PULL_RIGHT
    }
}
