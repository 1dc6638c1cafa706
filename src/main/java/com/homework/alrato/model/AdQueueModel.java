package com.homework.alrato.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The ad server's queue for one request of an ad position: the code positions to try, best first. */
public class AdQueueModel implements Serializable {
    public String adPosReqId;
    public List<CodePos> codePosList = new ArrayList<>();
    public List<CodePos> biddingCodePosList = new ArrayList<>();
}
