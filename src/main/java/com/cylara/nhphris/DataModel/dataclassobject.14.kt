package com.cylara.nhphris.DataModel

class dataclassobject {
    data class GETMonthInfoList(
            var data: List<FinMonthdata>
    )
    data class Monthdata(
            var id: String,
            var name: String,
    )
    data class FinMonthdata(
            var  financial_month_list: List<Monthdata>

    )


    /**
     * Rows sit two list levels down: response_data holds wrappers, each with its own data list.
     */
    data class GpfViewInfo(
            var message:String,
            var status:String,
            var response_data:List<GpfViewInfoList>,
    )

    data class GpfViewInfoList(
            var data: List<GpfViewdata>,
    )
    /**
     * All fields are non-null Strings, including withdrawal_amount and the timestamps, so sums or
     * date comparisons need parsing first.
     */
    data class GpfViewdata(
            var subscriber_name:String,
            var application_number:String,
            var withdrawal_amount:String,
            var at_office:String,
            var status:String,
            var district_name:String,
            var created_at:String,
            var updated_at:String,
    )

    data class OutdoorViewInfo(
            var message:String,
            var status:String,
            var response_data:List<OutdoorViewInfoList>,
    )

    data class OutdoorViewInfoList(
            var data: List<OutdoorViewdata>,
    )

}
