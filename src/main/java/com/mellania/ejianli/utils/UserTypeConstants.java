package com.mellania.ejianli.utils;

/**
 * Codes repeat across groups: 1 and 2 each appear under several meanings. Compare a code only with
 * constants of the same kind (unit type, level or role).
 */
public class UserTypeConstants {
    public static int CONSTRUCTION_CONTRACTOR = 2;//承建商综合信息里面的“承包单位”
    public static int CONSTRUCTION_DEPARTMENT = 17;//承建商综合信息里面的“施工单位”
    public static int CONSTRUCTION_SUBCONTRACT = 3;//承建商综合信息里面的“分包单位”
    public static int DEVELOPER_CITY_COMPANY = 7;//建设单位-市级单位
    public static int DEVELOPER_PROJECT_COMPANY = 8;//建设单位-项目单位
    public static int DEVELOPER_GROUP_COMPANY = 1;//建设单位-集团单位
    public static int SUPERVISION_COMPANY = 4;//监理公司
    public static int QUALITY_SUPERVISION_STATION = 5;//质监站
    public static int DESIGN_INSTITUTE = 6;//设计院
    public static int GEOLOGICAL_PROSPECTING_INSTITUTE = 9;//勘察单位
    /**
     * The level values overlap with the unit type values above.
     */
    public static int LEVEL_ZONGJIAN = 2;
    public static int LEVEL_DEVELOPER_COMPANY = 10;
    public static int LEVEL_JINGLI = 1;
    public static int LEVEL_GONGCHENGSHI = 3;
    public static int LEVEL_ZILIAOYUAN = 4;
    public static int GONGYINGSHANG = 18;//供应商
    public static int UNIT_TYPE_ZJ = 16;

    /**
     * For most role codes the hundreds digit is the unit type: 6xx matches DESIGN_INSTITUTE = 6,
     * 1xx matches DEVELOPER_GROUP_COMPANY = 1, and likewise 2, 3, 4, 5, 7 and 8.
     */
    public static int DESIGN_LINGDAO = 601;//设计单位，总经理 领导
    public static int DESIGN_XMJINGLI = 602;//设计单位，项目经理
    public static int DESIGN_ZHUGUANGONGCHENGSHI = 603;//设计单位，主管工程师
    public static int DESIGN_ZILIAOYUAN = 604;//设计单位，资料员

    public static int GROUP_DONGSHIZHANG = 101;//集团，董事长
    public static int GROUP_ZONGJINGLI = 102;//集团，总经理
    public static int GROUP_FUZONG = 103;//集团，副总
    public static int GROUP_GCFUZEREN = 104;//集团，工程负责人
    public static int GROUP_GCGUANLIYUAN = 105;//集团，工程管理员
    public static int GROUP_CBFUZEREN = 106;//集团，成本负责人
    public static int GROUP_CBGUANLIYUAN = 107;//集团，成本管理员
    public static int GROUP_SJFUZEREN = 108;//集团，商务负责人
    public static int GROUP_SJGUANLIYUAN = 109;//集团，商务管理员
    public static int GROUP_ZILIAOYUAN = 110;//集团，资料员
    public static int GROUP_KFFUZEREN = 111;//集团，开发负责人
    public static int GROUP_KFZHUANYUAN = 112;//集团，开发专员
    public static int GROUP_CBZHUANYUAN = 113;//集团，成本专员
    public static int GROUP_SGZHUANYUAN = 114;//集团，商务专员
    public static int GROUP_GCZHUANYUAN = 115;//集团，工程专员

    /**
     * CONTRACTOR_ZHUGUANLINGDAO is 1, not in the 2xx range of the other contractor roles.
     */
    public static int CONTRACTOR_ZHUGUANLINGDAO = 1;//承包单位，主管领导
    public static int CONTRACTOR_XMJINGLI = 202;//承包单位，项目经理
    public static int CONTRACTOR_XMZONGGONG = 203;//承包单位，项目总工
    public static int CONTRACTOR_SHENGCHANJINGLI = 204;//承包单位，生产经理
    public static int CONTRACTOR_SHANGWUJINGLI = 205;//承包单位，商务经理
    public static int CONTRACTOR_ZHUGUANGONGCHENGSHI = 206;//承包单位，主管工程师
    public static int CONTRACTOR_ZILIAOYUAN = 207;//承包单位，资料员

    public static int SUBCONTRACT_LINGDAO = 301;//分包单位，主管领导
    public static int SUBCONTRACT_JINGLI = 302;//分包单位，经理
    public static int SUBCONTRACT_ZONGGONG = 303;//分包单位，总工
    public static int SUBCONTRACT_SHENGCHANJINGLI = 304;//分包单位，生产经理
    public static int SUBCONTRACT_SHANGWUJINGLI = 305;//分包单位，商务经理
    public static int SUBCONTRACT_ZHUGUANGONGCHENGSHI = 306;//分包单位，主管工程师
    public static int SUBCONTRACT_ZILIAOYUAN = 307;//分包单位，资料员

    /**
     * JL_XMZJ and JL_JLGCS are 1 and 2, outside the 4xx range of the other supervision roles.
     */
    public static int JL_XMZJ = 1;//监理，项目总监
    public static int JL_JLGCS = 2;//监理,监理工程师
    public static int JL_XMZGLD = 403;//监理，项目主管领导
    public static int JL_ZLY = 404;//监理，资料员

    public static int QUALITY_LINGDAO = 501;//质监站，领导
    public static int QUALITY_ZHUGUANZHIJIANYUAN = 502;//质监站，主管质检员
    public static int QUALITY_ZILIAOYUAN = 503;//质监站，资料员

    public static int CITY_ZONGJINGLI = 701;//城市公司，总经理
    public static int CITY_FUZONG = 702;//城市公司，副总
    public static int CITY_GCZONGJIAN = 703;//城市公司，工程总监
    public static int CITY_CBZONGJIAN = 704;//城市公司，成本总监
    public static int CITY_SJZONGJIAN = 705;//城市公司，商务总监
    public static int CITY_GCGUANLIRENYUAN = 706;//城市公司，工程管理人员
    public static int CITY_CBGUANLIRENYUAN = 707;//城市公司，成本管理人员
    public static int CITY_SJGUANLIRENYUAN = 708;//城市公司，商务管理人员
    public static int CITY_ZILIAOYUAN = 709;//城市公司，资料员
    public static int CITY_KFJINGLI = 710;//城市公司，开发经理
    public static int CITY_KFZHUANYUAN = 711;//城市公司，开发专员


    public static int PROJECT_ZONGJINGLI = 801;//项目公司，总经理
    public static int PROJECT_FUZONG = 802;//项目公司，副总
    public static int PROJECT_XMZONGGONG = 803;//项目公司，项目总工
    public static int PROJECT_XMSHEJIZHUGUAN = 804;//项目公司，项目设计主管
    public static int PROJECT_XMQIANQIZHUGUAN = 805;//项目公司，项目前期主管
    public static int PROJECT_XMSHIZHENGZHUGUAN = 806;//项目公司，项目市政主管
    public static int PROJECT_GCBJINGLI = 807;//项目公司，工程部经理
    public static int PROJECT_GCBZHUGUANGONGCHENGSHI = 808;//项目公司，工程部主管工程师
    public static int PROJECT_YUSUANJINGLI = 809;//项目公司，预算经理
    public static int PROJECT_YUSUANZHUGUAN = 810;//项目公司，预算主管
    public static int PROJECT_HETONGZHUGUAN = 811;//项目公司，合同主管
    public static int PROJECT_GONGCHENGSHI = 812;//项目公司，工程师
    public static int PROJECT_YINGXIAOYUAN = 813;//项目公司，营销员
    public static int PROJECT_ZILIAOYUAN = 814;//项目公司，资料员


}
