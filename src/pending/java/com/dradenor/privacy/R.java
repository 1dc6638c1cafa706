package com.dradenor.privacy;

public final class R {
  private R() {}

  public static final class xml {
    private xml() {}

    public static final int zyb_privacy_backup_rules = 0x7f130010;

    public static final int zyb_privacy_data_extraction_rules = 0x7f130011;
  }
}
